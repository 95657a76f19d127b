package au.edu.drarinex.msa.sync;

import java.util.Map;

import rx.functions.Func1;

/**
 * Binds a year at creation and resolves it against each emitted map via
 * CalendarRepository.lookupMap; the year cannot change for this instance.
 */
final class MapLookupFunc implements Func1<Map<a.b.a.m, Integer>, Integer> {

    private final CalendarRepository calendar;

    private final Integer year;

    // No access to constructor, use factory method create
    private MapLookupFunc(CalendarRepository calendar, Integer year) {
        this.calendar = calendar;
        this.year = year;
    }

    public static Func1<Map<a.b.a.m, Integer>, Integer> create(CalendarRepository calendar, Integer year) {
        return new MapLookupFunc(calendar, year);
    }

    @Override
    public Integer call(Map<a.b.a.m, Integer> months) {
        return calendar.lookupMap(year, months);
    }
}
