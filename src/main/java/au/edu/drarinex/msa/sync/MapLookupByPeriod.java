package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Counterpart of MapLookupFunc with no captured year: each emitted map goes straight to
 * CalendarRepository.mostCommonGroup.
 */
final class MapLookupByPeriod implements Func1<Map<StudyPeriodGroup, Integer>, Observable<StudyPeriodGroup>> {

    private final CalendarRepository calendar;

    // No access to constructor, use factory method create
    private MapLookupByPeriod(CalendarRepository calendar) {
        this.calendar = calendar;
    }

    public static Func1<Map<StudyPeriodGroup, Integer>, Observable<StudyPeriodGroup>> create(CalendarRepository calendar) {
        return new MapLookupByPeriod(calendar);
    }

    @Override
    public Observable<StudyPeriodGroup> call(Map<StudyPeriodGroup, Integer> groupCounts) {
        return calendar.mostCommonGroup(groupCounts);
    }
}
