/*
 * Shared predicate for bindEntries that keeps only entries PlannerDayAdapter.isAssessment accepts,
 * meaning entries whose activity type code is "DD". The Boolean it returns drives
 * Observable.filter.
 */
package au.edu.drarinex.msa.presentation.adapters;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class AssessmentTypeFilter implements Func1 {
    private static final AssessmentTypeFilter INSTANCE = new AssessmentTypeFilter();

    private AssessmentTypeFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return PlannerDayAdapter.isAssessment((StudyCalendarEntry)o);
    }
}
