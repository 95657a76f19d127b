/*
 * Binds a calendar and a date into an Rx action, so that each week number a pipeline emits is
 * cached under that date.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

/**
 * Captures the date given at creation and passes it, with each emitted week number, to
 * CalendarRepository.cacheWeekNumber.
 */
final class StoreWeekNumberAction implements Action1<Integer> {

    private final CalendarRepository calendar;

    /**
     * The date the week number is cached under; it does not change with the emissions.
     */
    private final org.joda.time.LocalDate date;

    // No access to constructor, use factory method create
    private StoreWeekNumberAction(CalendarRepository calendar, org.joda.time.LocalDate date) {
        this.calendar = calendar;
        this.date = date;
    }

    /**
     * Makes a new action on each call, bound to the calendar and date given.
     */
    public static Action1<Integer> create(CalendarRepository calendar, org.joda.time.LocalDate date) {
        return new StoreWeekNumberAction(calendar, date);
    }

    @Override
    public void call(Integer weekNumber) {
        // A null emission is passed on as null; no check is made here.
        calendar.cacheWeekNumber(date, weekNumber);
    }
}
