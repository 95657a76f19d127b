/*
 * Holds no state, so one instance is shared. It turns each emitted List into an Observable over
 * its elements, which completes with no items when the list is empty.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListFlattenerB implements Func1 {

    private static final ListFlattenerB INSTANCE;

    static {
        INSTANCE = new ListFlattenerB();
    }

    private ListFlattenerB() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return Observable.from((List)value);
    }
}
