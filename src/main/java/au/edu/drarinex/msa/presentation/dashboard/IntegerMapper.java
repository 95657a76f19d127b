package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. Each Integer is replaced by
 * DashboardFragment.acceptWeek of it.
 */
final class IntegerMapper implements Func1 {

    private static final IntegerMapper INSTANCE;

    static {
        INSTANCE = new IntegerMapper();
    }

    private IntegerMapper() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.acceptWeek((Integer)value);
    }
}
