/*
 * Adapts a PlannerActivity into a raw RxJava Action1 that holds only that activity reference.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

/**
 * Forwards each emitted Boolean to PlannerActivity.onDatePickerExpanded.
 */
final class PlannerFlagAction implements Action1 {
    private final PlannerActivity activity;


    private PlannerFlagAction(PlannerActivity activity) {
        this.activity = activity;
    }


    public static Action1 of(PlannerActivity activity) {
        return new PlannerFlagAction(activity);
    }


    /**
     * The Object is cast to Boolean, so an emitted value of any other type throws
     * ClassCastException before onDatePickerExpanded runs.
     */
    @Override public void call(Object expanded) {
        activity.onDatePickerExpanded((Boolean) expanded);
    }
}
