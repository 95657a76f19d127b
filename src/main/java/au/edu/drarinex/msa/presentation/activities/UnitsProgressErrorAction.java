/*
 * Raw RxJava Action1 for errors that keeps a ProgressDialog next to the activity, so
 * onPresentationLoadFailed receives both the dialog and the failure.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.app.ProgressDialog;

import rx.functions.Action1;

final class UnitsProgressErrorAction implements Action1 {
    private final UnitsActivity activity;
    private final ProgressDialog dialog;


    private UnitsProgressErrorAction(UnitsActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    public static Action1 of(UnitsActivity activity, ProgressDialog dialog) {
        return new UnitsProgressErrorAction(activity, dialog);
    }


    /**
     * The argument is cast to Throwable, and the dialog passed on is the same one given to the
     * factory.
     */
    @Override public void call(Object throwable) {
        activity.onPresentationLoadFailed(dialog, (Throwable) throwable);
    }
}
