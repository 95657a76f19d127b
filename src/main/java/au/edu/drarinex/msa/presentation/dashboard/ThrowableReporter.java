package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. It converts an error into the result of
 * DashboardFragment.rejectUserError.
 */
final class ThrowableReporter implements Func1 {

    private static final ThrowableReporter INSTANCE;

    static {
        INSTANCE = new ThrowableReporter();
    }

    private ThrowableReporter() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.rejectUserError((Throwable)value);
    }
}
