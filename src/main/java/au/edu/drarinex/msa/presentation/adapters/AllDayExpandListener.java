/*
 * Click listener that compact day pages attach to their allDayMultiple link. A click calls
 * PlannerDayAdapter.expandAllDay for the captured holder, so the all-day container grows to fit
 * its content.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;

final class AllDayExpandListener implements View.OnClickListener {
    private final PlannerDayAdapter.DayViewHolder holder;

    private AllDayExpandListener(PlannerDayAdapter.DayViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PlannerDayAdapter.DayViewHolder holder) {
        return new AllDayExpandListener(holder);
    }

    @Override
    public void onClick(View v) {
        PlannerDayAdapter.expandAllDay(holder, v);
    }
}
