/*
 * Holds no state, so one instance is shared. Each emitted List becomes an Observable of its
 * elements in list order, and an empty list produces an Observable that completes at once.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservable implements Func1 {

    private static final ListToObservable INSTANCE;

    static {
        INSTANCE = new ListToObservable();
    }

    private ListToObservable() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return Observable.from((List)value);
    }
}
