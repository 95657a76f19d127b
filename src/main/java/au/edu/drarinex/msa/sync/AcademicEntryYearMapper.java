package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

/**
 * Stateless Func1 mapping an academic entry to its year through CalendarRepository.parseDateType,
 * exposed as one shared instance.
 */
final class AcademicEntryYearMapper implements Func1<AcademicCalendarEntry, Integer> {

    // Static singleton instance
    private static final AcademicEntryYearMapper INSTANCE = new AcademicEntryYearMapper();

    // Private constructor prevents instantiation
    private AcademicEntryYearMapper() {
    }

    public static Func1<AcademicCalendarEntry, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(AcademicCalendarEntry academicCalendarEntry) {
        return CalendarRepository.parseDateType(academicCalendarEntry);
    }
}
