package au.edu.drarinex.msa.sync;

import java.util.Map;

import rx.functions.Func1;

/**
 * Counterpart of MapLookupFunc with no captured year: each emitted map goes straight to
 * CalendarRepository.mapLookupByPeriod.
 */
final class MapLookupByPeriod implements Func1<Map<a.b.a.m, Integer>, Integer> {

    private final CalendarRepository calendar;

    // No access to constructor, use factory method create
    private MapLookupByPeriod(CalendarRepository calendar) {
        this.calendar = calendar;
    }

    public static Func1<Map<a.b.a.m, Integer>, Integer> create(CalendarRepository calendar) {
        return new MapLookupByPeriod(calendar);
    }

    @Override
    public Integer call(Map<a.b.a.m, Integer> months) {
        return calendar.mapLookupByPeriod(months);
    }
}
