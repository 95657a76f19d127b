/*
 * Generic stateless Func1 that flattens a list of map entries into an Observable emitting each
 * entry in list order.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

final class AsObservableEntries<K, V> implements Func1<List<Map.Entry<K, V>>, Observable<Map.Entry<K, V>>> {

    // Static singleton instance
    private static final AsObservableEntries INSTANCE = new AsObservableEntries();

    // Private constructor prevents instantiation
    private AsObservableEntries() {
    }

    /**
     * A single raw-typed instance is handed out for any K and V, since call keeps no state tied to
     * the type parameters.
     */
    public static <K, V> Func1<List<Map.Entry<K, V>>, Observable<Map.Entry<K, V>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Map.Entry<K, V>> call(List<Map.Entry<K, V>> entries) {
        // An empty list completes with no emissions.
        return Observable.from(entries);
    }
}
