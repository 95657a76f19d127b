/*
 * Runnable that calls LectureFragment.loadThumbnail when run, so the thumbnail load can be passed
 * wherever a task is accepted; instances come only from create.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class PresenterRunnable implements Runnable {

    private final LectureFragment presenter;


    private PresenterRunnable(final LectureFragment presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(final LectureFragment presenter) {
        return new PresenterRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.loadThumbnail();
    }

}
