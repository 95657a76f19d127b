/*
 * RxJava callback at the end of the lectures pipeline that receives the filtered, collected
 * presentation list and hands it to UnitLecturesFragment.showLectures, which moves the adapter
 * update onto the UI thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.Presentation;

import java.util.List;

import rx.functions.Action1;

final class LecturesLoadedAction implements Action1<List<Presentation>> {

    private final UnitLecturesFragment fragment;


    private LecturesLoadedAction(final UnitLecturesFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<List<Presentation>> create(final UnitLecturesFragment fragment) {
        return new LecturesLoadedAction(fragment);
    }

    @Override
    public void call(List<Presentation> presentations) {
        fragment.showLectures(presentations);
    }

}
