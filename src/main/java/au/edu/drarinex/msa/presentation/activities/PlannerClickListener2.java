/*
 * Wraps a PlannerActivity as a View.OnClickListener, and the private constructor leaves the static
 * factory as the only way to build one.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Forwards clicks, with the clicked view, to PlannerActivity.onWeekIndicatorClicked.
 */
final class PlannerClickListener2 implements View.OnClickListener {
    private final PlannerActivity activity;


    private PlannerClickListener2(PlannerActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(PlannerActivity activity) {
        return new PlannerClickListener2(activity);
    }


    /**
     * The view is passed on unchanged, so the activity can tell which view was clicked.
     */
    @Override public void onClick(View v) {
        activity.onWeekIndicatorClicked(v);
    }
}
