package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Action1;

/**
 * Passes each emitted StudyCalendarEntry to DashboardFragment.setUserCard, together with the
 * fragment captured at construction. Other element types throw ClassCastException.
 */
final class StudyEntryRefresher implements Action1 {

    private final DashboardFragment presenter;

    private StudyEntryRefresher(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new StudyEntryRefresher(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.setUserCard((StudyCalendarEntry)value);
    }
}
