package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

import java.util.Collection;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Counterpart of MapToEntriesFunc that inverts the group map to code-to-group through
 * CalendarRepository.invertMap.
 */
final class MapToListFunc implements Func1<Map<StudyPeriodGroup, Collection<String>>, Map<String, StudyPeriodGroup>> {

    // Static singleton instance
    private static final MapToListFunc INSTANCE = new MapToListFunc();

    // Private constructor prevents instantiation
    private MapToListFunc() {
    }

    public static Func1<Map<StudyPeriodGroup, Collection<String>>, Map<String, StudyPeriodGroup>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<String, StudyPeriodGroup> call(Map<StudyPeriodGroup, Collection<String>> map) {
        return CalendarRepository.invertMap(map);
    }
}
