/*
 * Receives the list of changed entries that bindEntries collects for one day page. It passes that
 * list, together with the holder captured at creation, to bindChangesHeadsUp. Each bindEntries
 * call creates its own instance bound to that call's holder.
 */
package au.edu.drarinex.msa.presentation.adapters;

import java.util.List;

import rx.functions.Action1;

final class ChangesHeadsUpAction implements Action1 {
    private final PlannerDayAdapter adapter;
    private final PlannerDayAdapter.DayViewHolder holder;

    private ChangesHeadsUpAction(PlannerDayAdapter adapter, PlannerDayAdapter.DayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static Action1 create(PlannerDayAdapter adapter, PlannerDayAdapter.DayViewHolder holder) {
        return new ChangesHeadsUpAction(adapter, holder);
    }

    @Override
    public void call(Object o) {
        adapter.bindChangesHeadsUp(holder, (List)o);
    }
}
