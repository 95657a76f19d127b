package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Binds a year at creation and resolves it against each emitted map via
 * CalendarRepository.countUnitsForYear; the year cannot change for this instance.
 */
final class MapLookupFunc implements Func1<Map<String, StudyPeriodGroup>, Observable<Map<StudyPeriodGroup, Integer>>> {

    private final CalendarRepository calendar;

    private final Integer year;

    // No access to constructor, use factory method create
    private MapLookupFunc(CalendarRepository calendar, Integer year) {
        this.calendar = calendar;
        this.year = year;
    }

    public static Func1<Map<String, StudyPeriodGroup>, Observable<Map<StudyPeriodGroup, Integer>>> create(CalendarRepository calendar, Integer year) {
        return new MapLookupFunc(calendar, year);
    }

    @Override
    public Observable<Map<StudyPeriodGroup, Integer>> call(Map<String, StudyPeriodGroup> invertedGroups) {
        return calendar.countUnitsForYear(year, invertedGroups);
    }
}
