package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

import java.util.List;
import java.util.Map;

import rx.functions.Func2;

/**
 * Orders map entries by delegating to CalendarRepository.compareByCount, in the Func2 form
 * toSortedList takes; the result must stay consistent across calls for sorting.
 */
final class EntryPairComparator implements Func2<Map.Entry<StudyPeriodGroup, Integer>, Map.Entry<StudyPeriodGroup, Integer>, Integer> {

    // Static singleton instance
    private static final EntryPairComparator INSTANCE = new EntryPairComparator();

    // Private constructor prevents instantiation
    private EntryPairComparator() {
    }

    public static Func2<Map.Entry<StudyPeriodGroup, Integer>, Map.Entry<StudyPeriodGroup, Integer>, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Map.Entry<StudyPeriodGroup, Integer> entry, Map.Entry<StudyPeriodGroup, Integer> entry2) {
        return CalendarRepository.compareByCount(entry, entry2);
    }
}
