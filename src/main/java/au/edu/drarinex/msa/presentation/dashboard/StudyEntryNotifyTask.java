/*
 * Runnable that binds one fragment and one StudyCalendarEntry at construction. Each run passes
 * that same entry reference, not a copy, to DashboardFragment.showAlertDialog, so later changes to
 * the entry are seen.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

final class StudyEntryNotifyTask implements Runnable {

    private final DashboardFragment presenter;
    private final StudyCalendarEntry entry;

    private StudyEntryNotifyTask(DashboardFragment fragment, StudyCalendarEntry calendarEntry) {
        presenter = fragment;
        entry = calendarEntry;
    }

    public static Runnable of(DashboardFragment fragment, StudyCalendarEntry calendarEntry) {
        return new StudyEntryNotifyTask(fragment, calendarEntry);
    }

    @Override
    public void run() {
        presenter.showAlertDialog(entry);
    }
}
