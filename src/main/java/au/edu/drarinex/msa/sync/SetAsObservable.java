/*
 * Generic stateless Func1 that turns a set of map entries into an Observable emitting each entry,
 * the step after EntrySetSelector in the shape flatMap needs.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

final class SetAsObservable<K, V> implements Func1<Set<Map.Entry<K, V>>, Observable<Map.Entry<K, V>>> {

    // Static singleton instance
    private static final SetAsObservable INSTANCE = new SetAsObservable();

    // Private constructor prevents instantiation
    private SetAsObservable() {
    }

    public static <K, V> Func1<Set<Map.Entry<K, V>>, Observable<Map.Entry<K, V>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Map.Entry<K, V>> call(Set<Map.Entry<K, V>> mapEntries) {
        // Emission order follows the set's iterator, so it depends on the map implementation
        // behind the set; an empty set completes with no emissions.
        return Observable.from(mapEntries);
    }
}
