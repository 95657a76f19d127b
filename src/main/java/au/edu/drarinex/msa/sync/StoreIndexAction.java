package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

/**
 * Captures the a.b.a.m value given at creation and passes it, with each emitted index, to
 * CalendarRepository.cacheWeekNumber.
 */
final class StoreIndexAction implements Action1<Integer> {

    private final CalendarRepository calendar;

    private final org.joda.time.LocalDate period;

    // No access to constructor, use factory method create
    private StoreIndexAction(CalendarRepository calendar, org.joda.time.LocalDate period) {
        this.calendar = calendar;
        this.period = period;
    }

    public static Action1<Integer> create(CalendarRepository calendar, org.joda.time.LocalDate period) {
        return new StoreIndexAction(calendar, period);
    }

    @Override
    public void call(Integer selectedIndex) {
        calendar.cacheWeekNumber(period, selectedIndex);
    }
}
