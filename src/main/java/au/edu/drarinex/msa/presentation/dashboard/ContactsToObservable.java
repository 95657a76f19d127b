/*
 * Stateless Rx mapper that turns an emitted List into an Observable emitting each element in list
 * order, so flatMap can flatten a list into single items.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ContactsToObservable implements Func1 {
    /**
     * A single shared instance is enough because the mapper holds no state.
     */
    private final static ContactsToObservable instance = new ContactsToObservable();
    // Constructor
    private ContactsToObservable() {
    }
    // Factory method
    public static Func1 getInstance() {
        return ContactsToObservable.instance;
    }

    @Override
    public Object call(Object object) {
        return Observable.from((List)object);
    }
}
