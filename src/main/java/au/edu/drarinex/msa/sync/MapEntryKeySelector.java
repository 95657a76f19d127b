package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class MapEntryKeySelector implements Func1<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>, a.b.a.m> {

    // Static singleton instance
    private static final MapEntryKeySelector INSTANCE = new MapEntryKeySelector();

    // Private constructor prevents instantiation
    private MapEntryKeySelector() {
    }

    public static Func1<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>, a.b.a.m> getInstance() {
        return INSTANCE;
    }

    @Override
    public a.b.a.m call(Map.Entry<a.b.a.m, List<AcademicCalendarEntry>> entry) {
        // Keeps only the a.b.a.m key and drops the entry list, so downstream steps see keys alone,
        // in arrival order.
        return entry.getKey();
    }
}
