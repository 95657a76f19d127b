package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.functions.Func2;

/**
 * Orders map entries by delegating to CalendarRepository.compareMonthPairs, in the Func2 form
 * toSortedList takes; the result must stay consistent across calls for sorting.
 */
final class EntryPairComparator implements Func2<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>, Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>, Integer> {

    // Static singleton instance
    private static final EntryPairComparator INSTANCE = new EntryPairComparator();

    // Private constructor prevents instantiation
    private EntryPairComparator() {
    }

    public static Func2<Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>, Map.Entry<a.b.a.m, List<AcademicCalendarEntry>>, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(Map.Entry<a.b.a.m, List<AcademicCalendarEntry>> entry, Map.Entry<a.b.a.m, List<AcademicCalendarEntry>> entry2) {
        return CalendarRepository.compareMonthPairs(entry, entry2);
    }
}
