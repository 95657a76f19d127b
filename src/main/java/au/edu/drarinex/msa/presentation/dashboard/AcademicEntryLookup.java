package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. Each AcademicCalendarEntry is replaced by
 * DashboardFragment.acceptInfo of it, and other types throw ClassCastException.
 */
final class AcademicEntryLookup implements Func1 {

    private static final AcademicEntryLookup INSTANCE;

    static {
        INSTANCE = new AcademicEntryLookup();
    }

    private AcademicEntryLookup() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.acceptInfo((AcademicCalendarEntry)value);
    }
}
