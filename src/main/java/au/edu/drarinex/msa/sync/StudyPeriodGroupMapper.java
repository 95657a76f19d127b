/*
 * Stateless Func1 that wraps each academic calendar entry in a new StudyPeriodGroup built from
 * that entry; one shared instance serves every pipeline.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

import rx.functions.Func1;

final class StudyPeriodGroupMapper implements Func1<AcademicCalendarEntry, StudyPeriodGroup> {

    // Static singleton instance
    private static final StudyPeriodGroupMapper INSTANCE = new StudyPeriodGroupMapper();

    // Private constructor prevents instantiation
    private StudyPeriodGroupMapper() {
    }

    public static Func1<AcademicCalendarEntry, StudyPeriodGroup> getInstance() {
        return INSTANCE;
    }

    @Override
    public StudyPeriodGroup call(AcademicCalendarEntry academicCalendarEntry) {
        // A fresh group is built on each call, so two entries never share one group object here,
        // even when they describe the same study period.
        return new StudyPeriodGroup(academicCalendarEntry);
    }
}
