package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. It turns an error into the value
 * DashboardFragment.rejectStudyError returns for it.
 */
final class ThrowableHandler implements Func1 {

    private static final ThrowableHandler INSTANCE;

    static {
        INSTANCE = new ThrowableHandler();
    }

    private ThrowableHandler() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.rejectStudyError((Throwable)value);
    }
}
