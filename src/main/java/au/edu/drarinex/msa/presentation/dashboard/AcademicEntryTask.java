package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

/**
 * Runnable that binds one AcademicCalendarEntry at construction. Run passes that same reference,
 * not a copy, to DashboardFragment.openPlannerForDate, so later changes to the entry are seen.
 */
final class AcademicEntryTask implements Runnable {

    private final DashboardFragment presenter;
    private final AcademicCalendarEntry entry;

    private AcademicEntryTask(DashboardFragment fragment, AcademicCalendarEntry calendarEntry) {
        presenter = fragment;
        entry = calendarEntry;
    }

    public static Runnable of(DashboardFragment fragment, AcademicCalendarEntry calendarEntry) {
        return new AcademicEntryTask(fragment, calendarEntry);
    }

    @Override
    public void run() {
        presenter.openPlannerForDate(entry);
    }
}
