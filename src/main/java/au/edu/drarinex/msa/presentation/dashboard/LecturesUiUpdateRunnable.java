/*
 * Runnable that captures a fragment and a lectures list so showLectures can pass both to
 * runOnUiThread as one task; when run it calls setLectures, which wraps the list in a new
 * PresentationAdapter on the ListView.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.Presentation;

import java.util.List;

final class LecturesUiUpdateRunnable implements Runnable {

    private final UnitLecturesFragment fragment;
    private final List<Presentation> lectures;


    private LecturesUiUpdateRunnable(final UnitLecturesFragment fragment, final List<Presentation> lectures) {
        this.fragment = fragment;
        this.lectures = lectures;
    }

    public static Runnable create(final UnitLecturesFragment fragment, final List<Presentation> lectures) {
        return new LecturesUiUpdateRunnable(fragment, lectures);
    }

    @Override
    public void run() {
        fragment.setLectures(lectures);
    }

}
