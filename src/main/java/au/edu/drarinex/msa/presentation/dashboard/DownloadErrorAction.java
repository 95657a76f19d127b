/*
 * Rx error callback that passes a download failure and its progress dialog to
 * OutlineMenu.onDownloadFailed.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.ProgressDialog;

import rx.functions.Action1;

final class DownloadErrorAction implements Action1 {
    private final OutlineMenu presenter;
    private final ProgressDialog dialog;

    private DownloadErrorAction(final OutlineMenu presenter, final ProgressDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action1 create (final OutlineMenu presenter, final ProgressDialog dialog) {
        return new DownloadErrorAction(presenter, dialog);
    }

    @Override
    public void call (final Object p1) {
        // The emitted object is cast to Throwable, so this belongs in the error position of a
        // subscribe call.
        presenter.onDownloadFailed(dialog, (Throwable)p1);
    }
}
