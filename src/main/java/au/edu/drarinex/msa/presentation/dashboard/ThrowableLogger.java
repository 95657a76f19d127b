package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. It converts an error into the result of
 * DashboardFragment.rejectAlertError.
 */
final class ThrowableLogger implements Func1 {

    private static final ThrowableLogger INSTANCE;

    static {
        INSTANCE = new ThrowableLogger();
    }

    private ThrowableLogger() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.rejectAlertError((Throwable)value);
    }
}
