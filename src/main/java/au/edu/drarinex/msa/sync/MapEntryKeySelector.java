package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class MapEntryKeySelector<K, V> implements Func1<Map.Entry<K, V>, K> {

    // Static singleton instance
    private static final MapEntryKeySelector INSTANCE = new MapEntryKeySelector();

    // Private constructor prevents instantiation
    private MapEntryKeySelector() {
    }

    public static <K, V> Func1<Map.Entry<K, V>, K> getInstance() {
        return INSTANCE;
    }

    @Override
    public K call(Map.Entry<K, V> entry) {
        // Keeps only the key and drops its count, so downstream steps see keys alone,
        // in arrival order.
        return entry.getKey();
    }
}
