package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Action1;

/**
 * Passes each emitted AcademicCalendarEntry to DashboardFragment.setInfoCard for the fragment
 * captured at construction. Other element types throw ClassCastException.
 */
final class AcademicEntryConsumer implements Action1 {

    private final DashboardFragment presenter;

    private AcademicEntryConsumer(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new AcademicEntryConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.setInfoCard((AcademicCalendarEntry)value);
    }
}
