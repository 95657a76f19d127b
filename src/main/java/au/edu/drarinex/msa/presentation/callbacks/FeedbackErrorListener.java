/*
 * Error action for the feedback send: casts the item it receives to Throwable and passes it to
 * FeedbackDialog.onFeedbackError, which restores the form.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

final class FeedbackErrorListener implements Action1 {
    private final FeedbackDialog _dialog;

    private FeedbackErrorListener(FeedbackDialog dialog) {
        _dialog = dialog;
    }

    public static Action1 create(FeedbackDialog dialog) {
        return new FeedbackErrorListener(dialog);
    }

    @Override
    public void call(Object o) {
        _dialog.onFeedbackError((Throwable) o);
    }
}
