package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

/**
 * Runnable that binds one StudyCalendarEntry at construction. Run passes that same reference, not
 * a copy, to DashboardFragment.showUserDialog with the fragment.
 */
final class StudyEntryTask implements Runnable {

    private final DashboardFragment presenter;
    private final StudyCalendarEntry entry;

    private StudyEntryTask(DashboardFragment fragment, StudyCalendarEntry calendarEntry) {
        presenter = fragment;
        entry = calendarEntry;
    }

    public static Runnable of(DashboardFragment fragment, StudyCalendarEntry calendarEntry) {
        return new StudyEntryTask(fragment, calendarEntry);
    }

    @Override
    public void run() {
        presenter.showUserDialog(entry);
    }
}
