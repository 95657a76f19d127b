/*
 * Click listener that passes the clicked view, together with the day holder and parent group it
 * was built with, to the static PlannerDayAdapter.minimizeAllDay.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Attached to allDayMinimize in compact mode only. The parent group is kept just to reach a
 * context for the 30dp conversion.
 */
final class AllDayMinimizeListener implements View.OnClickListener {
    private final PlannerDayAdapter.DayViewHolder holder;
    private final ViewGroup group;

    private AllDayMinimizeListener(PlannerDayAdapter.DayViewHolder holder, ViewGroup group) {
        this.holder = holder;
        this.group = group;
    }

    /**
     * Both references live as long as the listener, so the holder and group stay reachable while
     * it is attached to a view.
     */
    public static View.OnClickListener create(PlannerDayAdapter.DayViewHolder holder, ViewGroup group) {
        return new AllDayMinimizeListener(holder, group);
    }

    @Override
    public void onClick(View v) {
        PlannerDayAdapter.minimizeAllDay(holder, group, v);
    }
}
