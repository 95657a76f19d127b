/*
 * Holds no state, so one instance is shared. Each StudyCalendarEntry is replaced by
 * DashboardFragment.acceptStudy of it, and other element types throw ClassCastException.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class StudyEntryConverter implements Func1 {

    private static final StudyEntryConverter INSTANCE;

    static {
        INSTANCE = new StudyEntryConverter();
    }

    private StudyEntryConverter() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.acceptStudy((StudyCalendarEntry)value);
    }
}
