package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

import java.util.Collection;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Reduces each group's codes to distinct ones via CalendarRepository.fetchDistinctValues;
 * stateless, so one shared instance serves all pipelines.
 */
final class MapToEntriesFunc implements Func1<Map<StudyPeriodGroup, Collection<String>>, Map<StudyPeriodGroup, Collection<String>>> {

    // Static singleton instance
    private static final MapToEntriesFunc INSTANCE = new MapToEntriesFunc();

    // Private constructor prevents instantiation
    private MapToEntriesFunc() {
    }

    public static Func1<Map<StudyPeriodGroup, Collection<String>>, Map<StudyPeriodGroup, Collection<String>>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<StudyPeriodGroup, Collection<String>> call(Map<StudyPeriodGroup, Collection<String>> map) {
        return CalendarRepository.fetchDistinctValues(map);
    }

}
