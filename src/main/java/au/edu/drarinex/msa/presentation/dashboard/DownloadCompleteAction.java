/*
 * Rx callback that hands a finished download to OutlineMenu.openPdf together with the progress
 * dialog shown while it ran.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.app.ProgressDialog;

import java.io.File;

import rx.functions.Action1;

final class DownloadCompleteAction implements Action1 {
    private final OutlineMenu presenter;
    private final ProgressDialog dialog;

    private DownloadCompleteAction(final OutlineMenu presenter, final ProgressDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    public static Action1 create (final OutlineMenu presenter, final ProgressDialog dialog) {
        return new DownloadCompleteAction(presenter, dialog);
    }

    @Override
    public void call (final Object p1) {
        // The emitted item is cast to File, so this callback fits only a stream that emits files.
        presenter.openPdf(dialog, (File)p1);
    }
}
