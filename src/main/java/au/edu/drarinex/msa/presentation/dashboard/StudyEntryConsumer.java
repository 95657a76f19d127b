/*
 * Passes each emitted StudyCalendarEntry to DashboardFragment.setAlertCard for the fragment
 * captured at construction. Any other element type throws ClassCastException before the fragment
 * is called.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Action1;

final class StudyEntryConsumer implements Action1 {

    private final DashboardFragment presenter;

    private StudyEntryConsumer(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new StudyEntryConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.setAlertCard((StudyCalendarEntry) value);
    }
}
