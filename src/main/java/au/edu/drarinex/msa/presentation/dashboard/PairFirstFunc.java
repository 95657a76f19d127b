/*
 * Stateless Rx map function, shared as a single instance, that returns a Pair's first element as a
 * String through UnitOverviewFragment.getPairFirst.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.util.Pair;

import rx.functions.Func1;

final class PairFirstFunc implements Func1 {
    private static final PairFirstFunc INSTANCE = new PairFirstFunc();

    private PairFirstFunc() {
    }

    public static Func1 get () {
        return INSTANCE;
    }

    @Override
    public Object call (final Object p1) {
        return UnitOverviewFragment.getPairFirst((Pair)p1);
    }
}
