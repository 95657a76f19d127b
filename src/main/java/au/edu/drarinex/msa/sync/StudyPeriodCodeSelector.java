/*
 * Stateless Func1 that maps an academic calendar entry to its study period code string, for use as
 * a key or map step in Rx pipelines.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

final class StudyPeriodCodeSelector implements Func1<AcademicCalendarEntry, String> {

    // Static singleton instance
    private static final StudyPeriodCodeSelector INSTANCE = new StudyPeriodCodeSelector();

    // Private constructor prevents instantiation
    private StudyPeriodCodeSelector() {
    }

    public static Func1<AcademicCalendarEntry, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String call(AcademicCalendarEntry academicCalendarEntry) {
        // A null entry throws here, and inside an Rx operator that reaches subscribers as onError.
        return academicCalendarEntry.getStudyPeriodCode();
    }
}
