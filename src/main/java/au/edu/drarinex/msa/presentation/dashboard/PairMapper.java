/*
 * Stateless Rx mapper, shared as a single instance, that maps each emitted android Pair to the
 * result of ContactsFragment.getPairFirst.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.util.Pair;

import rx.functions.Func1;

final class PairMapper implements Func1 {
    private final static PairMapper instance = new PairMapper();
    // Constructor
    private PairMapper() {
    }
    // Factory method
    public static Func1 getInstance() {
        return PairMapper.instance;
    }
    
    @Override
    public Object call(Object object) {
        return ContactsFragment.getPairFirst((Pair)object);
    }
}
