/*
 * Holds no state, so one instance is shared. It wraps each emitted List as an Observable of its
 * elements, and an empty list yields completion without items.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListFlattenerD implements Func1 {

    private static final ListFlattenerD INSTANCE;

    static {
        INSTANCE = new ListFlattenerD();
    }

    private ListFlattenerD() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return Observable.from((List)value);
    }
}
