/*
 * Wraps the static DashboardFragment.getTileTitle as an Rx Func1 for use in map operators.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. It hands each element, uncast, to
 * DashboardFragment.getTileTitle.
 */
final class TileTitleFunc implements Func1 {

    private static final TileTitleFunc INSTANCE;

    static {
        INSTANCE = new TileTitleFunc();
    }

    private TileTitleFunc() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        // No cast is made, so any value type goes straight to getTileTitle.
        return DashboardFragment.getTileTitle(value);
    }
}
