package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Turns a map of a.b.a.m keys to entry lists into a single List via CalendarRepository.buildList;
 * stateless, so one shared instance serves all pipelines.
 */
final class MapToEntriesFunc implements Func1<Map<a.b.a.m, List<StudyCalendarEntry>>, List<StudyCalendarEntry>> {

    // Static singleton instance
    private static final MapToEntriesFunc INSTANCE = new MapToEntriesFunc();

    // Private constructor prevents instantiation
    private MapToEntriesFunc() {
    }

    public static Func1<Map<a.b.a.m, List<StudyCalendarEntry>>, List<StudyCalendarEntry>> getInstance() {
        return INSTANCE;
    }

    @Override
    public List<StudyCalendarEntry> call(Map<a.b.a.m, List<StudyCalendarEntry>> map) {
        return CalendarRepository.buildList(map);
    }

}
