package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. It converts an error into the result of
 * DashboardFragment.rejectAssessmentError.
 */
final class ThrowableNotifier implements Func1 {

    private static final ThrowableNotifier INSTANCE;

    static {
        INSTANCE = new ThrowableNotifier();
    }

    private ThrowableNotifier() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.rejectAssessmentError((Throwable)value);
    }
}
