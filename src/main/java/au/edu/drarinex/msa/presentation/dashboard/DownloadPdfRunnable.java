/*
 * Wraps OutlineMenu.downloadPdf as a Runnable so the download can be handed to anything that
 * accepts a Runnable, such as the UI thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class DownloadPdfRunnable implements Runnable {
    private final OutlineMenu presenter;

    private DownloadPdfRunnable(final OutlineMenu presenter) {
        this.presenter = presenter;
    }

    public static Runnable create (final OutlineMenu presenter) {
        return new DownloadPdfRunnable(presenter);
    }

    @Override
    public void run () {
        presenter.downloadPdf();
    }
}
