/*
 * Raw RxJava Action1 that casts each emitted value to an Android MotionEvent and passes it to
 * PlannerActivity.collapseDatePickerOnTouch.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.MotionEvent;

import rx.functions.Action1;

final class PlannerMotionAction implements Action1 {
    private final PlannerActivity activity;


    private PlannerMotionAction(PlannerActivity activity) {
        this.activity = activity;
    }


    public static Action1 of(PlannerActivity activity) {
        return new PlannerMotionAction(activity);
    }


    /**
     * A value that is not a MotionEvent fails the cast here.
     */
    @Override public void call(Object event) {
        activity.collapseDatePickerOnTouch((MotionEvent) event);
    }
}
