package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;

/**
 * Attached to allDayMultiple in compact mode only. It hides that link and lets the all-day
 * container wrap its content.
 */
final class AllDayCollapseListener implements View.OnClickListener {
    private final PlannerDayAdapter.DayViewHolder holder;

    private AllDayCollapseListener(PlannerDayAdapter.DayViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PlannerDayAdapter.DayViewHolder holder) {
        return new AllDayCollapseListener(holder);
    }

    @Override
    public void onClick(View v) {
        PlannerDayAdapter.collapseAllDay(holder, v);
    }
}
