/*
 * Holds no state, so one instance is shared. Each StudyCalendarEntry is replaced by
 * DashboardFragment.acceptAlert of it, and other element types throw ClassCastException.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class StudyEntryMapper implements Func1 {

    private static final StudyEntryMapper INSTANCE;

    static {
        INSTANCE = new StudyEntryMapper();
    }

    private StudyEntryMapper() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.acceptAlert((StudyCalendarEntry)value);
    }
}
