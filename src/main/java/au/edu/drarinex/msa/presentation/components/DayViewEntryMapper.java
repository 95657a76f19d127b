/*
 * Rx mapper bound to one DayView that turns each StudyCalendarEntry into a tile through that
 * view's createTile, so it is created per view rather than shared.
 */
package au.edu.drarinex.msa.presentation.components;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class DayViewEntryMapper implements Func1
{
    private final DayView view;

    private DayViewEntryMapper(final DayView view)
    {
        this.view = view;
    }

    public static Func1 create(final DayView view)
    {
        return new DayViewEntryMapper(view);
    }

    @Override public Object call(final Object o)
    {
        return this.view.createTile(((StudyCalendarEntry) o));
    }
}
