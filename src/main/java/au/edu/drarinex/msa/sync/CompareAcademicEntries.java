/*
 * Stateless Func2 comparator that hands the ordering of two academic calendar entries to
 * CalendarRepository.compareEntries, in the form Rx sort operators such as toSortedList take.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func2;

final class CompareAcademicEntries implements Func2<AcademicCalendarEntry, AcademicCalendarEntry, Integer> {

    // Static singleton instance
    private static final CompareAcademicEntries INSTANCE = new CompareAcademicEntries();

    // Private constructor prevents instantiation
    private CompareAcademicEntries() {
    }

    public static Func2<AcademicCalendarEntry, AcademicCalendarEntry, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(AcademicCalendarEntry entry, AcademicCalendarEntry entry2) {
        // Rx sorting reads a negative result as placing entry before entry2, a positive one after
        // it, and zero as equal.
        return CalendarRepository.compareEntries(entry, entry2);
    }
}
