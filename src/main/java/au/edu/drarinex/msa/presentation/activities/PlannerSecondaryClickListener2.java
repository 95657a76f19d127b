/*
 * Wraps a PlannerActivity as a View.OnClickListener that can only be built through the static
 * factory, because the constructor is private.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Forwards clicks to PlannerActivity.addStudyEntry, a different handler from
 * PlannerClickListener2's.
 */
final class PlannerSecondaryClickListener2 implements View.OnClickListener {
    private final PlannerActivity activity;


    private PlannerSecondaryClickListener2(PlannerActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(PlannerActivity activity) {
        return new PlannerSecondaryClickListener2(activity);
    }


    /**
     * The clicked view goes to addStudyEntry unchanged, and nothing here filters clicks by view.
     */
    @Override public void onClick(View v) {
        activity.addStudyEntry(v);
    }
}
