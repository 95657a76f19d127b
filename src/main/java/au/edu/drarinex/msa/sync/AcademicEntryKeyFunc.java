package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

/**
 * Stateless Func1 exposing CalendarRepository.keyFor to Rx pipelines; it holds no fields, so one
 * shared instance serves every caller.
 */
final class AcademicEntryKeyFunc implements Func1<AcademicCalendarEntry, a.b.a.m> {

    // Static singleton instance
    private static final AcademicEntryKeyFunc INSTANCE = new AcademicEntryKeyFunc();

    // Private constructor prevents instantiation
    private AcademicEntryKeyFunc() {
    }

    public static Func1<AcademicCalendarEntry, a.b.a.m> getInstance() {
        return INSTANCE;
    }

    @Override
    public a.b.a.m call(AcademicCalendarEntry academicCalendarEntry) {
        return CalendarRepository.keyFor(academicCalendarEntry);
    }
}
