/*
 * An Rx error callback that casts its argument to Throwable and hands it to
 * StudyEntryDialogFragment.onUpdateError, which restores the controls and reports the failure.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

// Action1
final class ErrorAction implements Action1 {

    private final StudyEntryDialogFragment fragment;

    private ErrorAction(StudyEntryDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(StudyEntryDialogFragment fragment) {
        return new ErrorAction(fragment);
    }

    @Override
    public void call(Object throwable) {
        fragment.onUpdateError((Throwable) throwable);
    }
}
