/*
 * Wraps OutlineMenu.showDownloadError in a Runnable so the error message can be posted for later
 * execution, such as on the UI thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class ShowDownloadErrorRunnable implements Runnable {
    private final OutlineMenu presenter;

    private ShowDownloadErrorRunnable(final OutlineMenu presenter) {
        this.presenter = presenter;
    }

    public static Runnable create (final OutlineMenu presenter) {
        return new ShowDownloadErrorRunnable(presenter);
    }

    @Override
    public void run () {
        presenter.showDownloadError();
    }
}
