/*
 * Rx callback that casts each emitted value to a raw List and passes it to
 * DayView.scheduleInvalidate; a non-List value throws ClassCastException.
 */
package au.edu.drarinex.msa.presentation.components;

import java.util.List;

import rx.functions.Action1;

final class DayViewEntriesConsumer implements Action1
{
    private final DayView view;

    private DayViewEntriesConsumer(final DayView view)
    {
        this.view = view;
    }

    public static Action1 create(final DayView view)
    {
        return new DayViewEntriesConsumer(view);
    }

    @Override public void call(final Object o)
    {
        this.view.scheduleInvalidate(((List) o));
    }
}
