package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

/**
 * Stateless Func1 exposing CalendarRepository.isTeachingDate to Rx pipelines; it holds no fields, so one
 * shared instance serves every caller.
 */
final class AcademicEntryKeyFunc implements Func1<AcademicCalendarEntry, Boolean> {

    // Static singleton instance
    private static final AcademicEntryKeyFunc INSTANCE = new AcademicEntryKeyFunc();

    // Private constructor prevents instantiation
    private AcademicEntryKeyFunc() {
    }

    public static Func1<AcademicCalendarEntry, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(AcademicCalendarEntry academicCalendarEntry) {
        return CalendarRepository.isTeachingDate(academicCalendarEntry);
    }
}
