/*
 * Adapts the static CalendarRepository.parseDateType to a typed Func1, so an Rx pipeline can map
 * entries to integers.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

/**
 * Stateless Func1 mapping an academic entry to its week number through CalendarRepository.parseDateType,
 * exposed as one shared instance.
 */
final class AcademicEntryWeekMapper implements Func1<AcademicCalendarEntry, Integer> {

    // Static singleton instance
    private static final AcademicEntryWeekMapper INSTANCE = new AcademicEntryWeekMapper();

    // Private constructor prevents instantiation
    private AcademicEntryWeekMapper() {
    }

    /**
     * The same shared instance is returned on every call; it holds no state, so sharing it across
     * threads is harmless.
     */
    public static Func1<AcademicCalendarEntry, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(AcademicCalendarEntry academicCalendarEntry) {
        // The result is whatever parseDateType returns for the entry, boxed as an Integer.
        return CalendarRepository.parseDateType(academicCalendarEntry);
    }
}
