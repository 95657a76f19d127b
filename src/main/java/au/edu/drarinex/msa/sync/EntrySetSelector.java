package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Func1;

final class EntrySetSelector implements Func1<Map<a.b.a.m, List<AcademicCalendarEntry>>, Set<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>> {

    // Static singleton instance
    private static final EntrySetSelector INSTANCE = new EntrySetSelector();

    // Private constructor prevents instantiation
    private EntrySetSelector() {
    }

    public static Func1<Map<a.b.a.m, List<AcademicCalendarEntry>>, Set<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Set<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>> call(Map<a.b.a.m, List<AcademicCalendarEntry>> map) {
        // entrySet returns a live view backed by the map, not a copy, so changing the map while
        // its entries are emitted can throw ConcurrentModificationException.
        return map.entrySet();
    }
}
