/*
 * Wraps a static DashboardFragment check on study entries as an Rx Func1 that can be passed to
 * operators.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. Each StudyCalendarEntry is replaced by
 * DashboardFragment.isDueDate of it, and non-entries throw ClassCastException.
 */
final class DueDateFilter implements Func1 {

    private static final DueDateFilter INSTANCE;

    static {
        // Created once when the class loads, so get always returns this object.
        INSTANCE = new DueDateFilter();
    }

    private DueDateFilter() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.isDueDate((StudyCalendarEntry)value);
    }
}
