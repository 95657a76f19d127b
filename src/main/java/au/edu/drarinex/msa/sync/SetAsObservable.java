package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

final class SetAsObservable implements Func1<Set<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>, Observable<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>> {

    // Static singleton instance
    private static final SetAsObservable INSTANCE = new SetAsObservable();

    // Private constructor prevents instantiation
    private SetAsObservable() {
    }

    public static Func1<Set<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>, Observable<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>> call(Set<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>> mapEntries) {
        // Emits entries in the set's own iteration order, which depends on the map type; a later
        // sort step, such as one using EntryPairComparator, fixes the order.
        return Observable.from(mapEntries);
    }
}
