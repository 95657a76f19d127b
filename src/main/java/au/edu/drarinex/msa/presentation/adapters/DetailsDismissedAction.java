/*
 * Subscribed to each page's DayView details-dismissed observable in createDayHolder. Every emitted
 * Boolean goes to onDetailsDismissed, which reloads the window around currentDate and rebinds all
 * pages.
 */
package au.edu.drarinex.msa.presentation.adapters;

import rx.functions.Action1;

final class DetailsDismissedAction implements Action1 {
    private final PlannerDayAdapter adapter;

    private DetailsDismissedAction(PlannerDayAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(PlannerDayAdapter adapter) {
        return new DetailsDismissedAction(adapter);
    }

    @Override
    public void call(Object o) {
        adapter.onDetailsDismissed((Boolean)o);
    }
}
