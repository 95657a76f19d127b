/*
 * Key selector for the toMultimap step in loadRange. Each study entry is grouped under the
 * LocalDate of its start via PlannerDayAdapter.dayKeyOf, so an entry spanning several days is
 * listed only on its first day.
 */
package au.edu.drarinex.msa.presentation.adapters;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class DayKeyMapper implements Func1 {
    private static final DayKeyMapper INSTANCE = new DayKeyMapper();

    private DayKeyMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return PlannerDayAdapter.dayKeyOf((StudyCalendarEntry)o);
    }
}
