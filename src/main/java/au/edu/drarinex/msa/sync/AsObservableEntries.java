package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

final class AsObservableEntries implements Func1<List<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>, Observable<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>> {

    // Static singleton instance
    private static final AsObservableEntries INSTANCE = new AsObservableEntries();

    // Private constructor prevents instantiation
    private AsObservableEntries() {
    }

    public static Func1<List<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>, Observable<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>> call(List<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>> entries) {
        // Re-emits list entries in list order, so any ordering produced upstream, such as by a
        // sort, is preserved; an empty list completes immediately.
        return Observable.from(entries);
    }
}
