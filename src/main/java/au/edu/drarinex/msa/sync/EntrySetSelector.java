/*
 * Generic stateless Func1 that maps a map to its entry set, so a following step such as
 * SetAsObservable can stream the entries.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Func1;

final class EntrySetSelector<K, V> implements Func1<Map<K, V>, Set<Map.Entry<K, V>>> {

    // Static singleton instance
    private static final EntrySetSelector INSTANCE = new EntrySetSelector();

    // Private constructor prevents instantiation
    private EntrySetSelector() {
    }

    public static <K, V> Func1<Map<K, V>, Set<Map.Entry<K, V>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Set<Map.Entry<K, V>> call(Map<K, V> map) {
        // Returns the map's live entry-set view, not a copy, so later changes to the map show
        // through it.
        return map.entrySet();
    }
}
