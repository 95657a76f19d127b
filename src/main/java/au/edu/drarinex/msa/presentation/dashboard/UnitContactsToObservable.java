/*
 * Flattens emitted lists into single items, for use with operators such as flatMap.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stateless and shared; it turns an emitted List into an Observable of its elements.
 */
final class UnitContactsToObservable implements Func1 {
    private final static UnitContactsToObservable instance = new UnitContactsToObservable();
    // Constructor
    private UnitContactsToObservable() {
    }
    // Factory method
    public static Func1 getInstance() {
        // The same shared instance is returned on every call.
        return UnitContactsToObservable.instance;
    }

    @Override
    public Object call(Object object) {
        // An empty list gives an Observable that completes without emitting.
        return Observable.from((List)object);
    }
}
