/*
 * Passes each emitted StudyCalendarEntry to DashboardFragment.setClockCard for the fragment
 * captured at construction. Any other element type throws ClassCastException before the fragment
 * is reached.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Action1;

final class StudyEntryPresenterAction implements Action1 {

    private final DashboardFragment presenter;

    private StudyEntryPresenterAction(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new StudyEntryPresenterAction(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.setClockCard((StudyCalendarEntry)value);
    }
}
