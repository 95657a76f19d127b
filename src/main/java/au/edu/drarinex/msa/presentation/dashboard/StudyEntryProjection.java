/*
 * Holds no state, so one instance is shared. Each StudyCalendarEntry is replaced by the result of
 * DashboardFragment.isRegularStudyEntry for it, and non-entries throw ClassCastException.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class StudyEntryProjection implements Func1 {

    private static final StudyEntryProjection INSTANCE;

    static {
        INSTANCE = new StudyEntryProjection();
    }

    private StudyEntryProjection() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.isRegularStudyEntry((StudyCalendarEntry)value);
    }
}
