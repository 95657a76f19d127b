/*
 * Wraps a static DashboardFragment check as an Rx Func1, for use where an operator needs a
 * function object.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. Each AcademicCalendarEntry is replaced by
 * DashboardFragment.isAlertLevel of it, and other types throw ClassCastException.
 */
final class AlertLevelFilter implements Func1 {

    private static final AlertLevelFilter INSTANCE;

    static {
        // Created once when the class loads, so every get call returns this same object.
        INSTANCE = new AlertLevelFilter();
    }

    private AlertLevelFilter() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.isAlertLevel((AcademicCalendarEntry)value);
    }
}
