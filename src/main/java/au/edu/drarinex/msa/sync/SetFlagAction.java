package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

final class SetFlagAction implements Action1<Boolean> {

    private final CalendarRepository calendar;

    // No access to constructor, use factory method create
    private SetFlagAction(CalendarRepository calendar) {
        this.calendar = calendar;
    }

    public static Action1<Boolean> create(CalendarRepository calendar) {
        return new SetFlagAction(calendar);
    }

    @Override
    public void call(Boolean year) {
        // Forwards each emitted Boolean unchanged to CalendarRepository.onCalendarChanged; a null value is
        // passed through as is.
        calendar.onCalendarChanged(year);
    }
}
