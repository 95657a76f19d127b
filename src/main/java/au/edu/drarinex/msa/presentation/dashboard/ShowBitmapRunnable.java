/*
 * Runnable holding a LectureFragment and a Bitmap that passes the bitmap to showThumbnail when
 * run; capturing both lets a finished image be posted to another thread as a single task.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.graphics.Bitmap;

final class ShowBitmapRunnable implements Runnable {

    private final LectureFragment presenter;
    private final Bitmap bitmap;


    private ShowBitmapRunnable(final LectureFragment presenter, final Bitmap bitmap) {
        this.presenter = presenter;
        this.bitmap = bitmap;
    }

    public static Runnable create(final LectureFragment presenter, final Bitmap bitmap) {
        return new ShowBitmapRunnable(presenter, bitmap);
    }

    @Override
    public void run() {
        presenter.showThumbnail(bitmap);
    }

}
