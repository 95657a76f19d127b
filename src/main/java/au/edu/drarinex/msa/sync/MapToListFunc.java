package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Counterpart of MapToEntriesFunc that yields a List of Lists through
 * CalendarRepository.buildMultiList rather than one list of entries.
 */
final class MapToListFunc implements Func1<Map<a.b.a.m, List<StudyCalendarEntry>>, List<List<StudyCalendarEntry>>> {

    // Static singleton instance
    private static final MapToListFunc INSTANCE = new MapToListFunc();

    // Private constructor prevents instantiation
    private MapToListFunc() {
    }

    public static Func1<Map<a.b.a.m, List<StudyCalendarEntry>>, List<List<StudyCalendarEntry>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public List<List<StudyCalendarEntry>> call(Map<a.b.a.m, List<StudyCalendarEntry>> map) {
        return CalendarRepository.buildMultiList(map);
    }
}
