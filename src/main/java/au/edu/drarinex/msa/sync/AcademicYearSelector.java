/*
 * Stateless Func1 that maps an academic calendar entry to its academic year string, for use as a
 * key or map step in Rx pipelines.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

final class AcademicYearSelector implements Func1<AcademicCalendarEntry, String> {

    // Static singleton instance
    private static final AcademicYearSelector INSTANCE = new AcademicYearSelector();

    // Private constructor prevents instantiation
    private AcademicYearSelector() {
    }

    public static Func1<AcademicCalendarEntry, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(AcademicCalendarEntry academicCalendarEntry) {
        // A null entry throws here, and inside an Rx operator that reaches subscribers as onError.
        return academicCalendarEntry.getAcademicYear();
    }
}
