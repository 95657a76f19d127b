/*
 * Action1 that stores each emitted list of academic calendar entries through
 * CalendarRepository.cacheAcademicEntries under a label fixed at creation.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;

import rx.functions.Action1;

final class SaveEntriesAction implements Action1<List<AcademicCalendarEntry>> {

    private final CalendarRepository calendar;

    /**
     * Passed as the first argument to cacheAcademicEntries; every list handled by this instance
     * goes under this same label.
     */
    private final String label;

    // No access to constructor, use factory method create
    private SaveEntriesAction(CalendarRepository calendar, String label) {
        this.calendar = calendar;
        this.label = label;
    }

    public static Action1<List<AcademicCalendarEntry>> create(CalendarRepository calendar, String label) {
        return new SaveEntriesAction(calendar, label);
    }

    @Override
    public void call(List<AcademicCalendarEntry> entries) {
        // Called once per emitted list, as a side effect; the stream's values pass on unchanged.
        calendar.cacheAcademicEntries(label, entries);
    }
}
