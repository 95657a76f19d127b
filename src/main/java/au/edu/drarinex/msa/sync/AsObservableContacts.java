/*
 * Stateless Func1 that turns a list of units into an Observable emitting each unit in list order.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class AsObservableContacts implements Func1<List<Unit>, Observable<Unit>> {

    // Static singleton instance
    private static final AsObservableContacts INSTANCE = new AsObservableContacts();

    // Private constructor prevents instantiation
    private AsObservableContacts() {
    }

    public static Func1<List<Unit>, Observable<Unit>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Unit> call(List<Unit> units) {
        // In getUnitContacts this splits the user's unit list so each unit's contacts are loaded
        // separately; an empty list completes with no emissions.
        return Observable.from(units);
    }
}
