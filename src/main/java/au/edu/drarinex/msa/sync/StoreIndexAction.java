package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

/**
 * Captures the a.b.a.m value given at creation and passes it, with each emitted index, to
 * CalendarRepository.storeIndex.
 */
final class StoreIndexAction implements Action1<Integer> {

    private final CalendarRepository calendar;

    private final a.b.a.m period;

    // No access to constructor, use factory method create
    private StoreIndexAction(CalendarRepository calendar, a.b.a.m period) {
        this.calendar = calendar;
        this.period = period;
    }

    public static Action1<Integer> create(CalendarRepository calendar, a.b.a.m period) {
        return new StoreIndexAction(calendar, period);
    }

    @Override
    public void call(Integer selectedIndex) {
        calendar.storeIndex(period, selectedIndex);
    }
}
