package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. It converts an error into the result of
 * DashboardFragment.rejectInfoError.
 */
final class ThrowableNotifierB implements Func1 {

    private static final ThrowableNotifierB INSTANCE;

    static {
        INSTANCE = new ThrowableNotifierB();
    }

    private ThrowableNotifierB() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.rejectInfoError((Throwable)value);
    }
}
