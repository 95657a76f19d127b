/*
 * Rx callback that stores each emitted value as the activity's current academic entry.
 */
package au.edu.drarinex.msa.presentation.components;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Action1;

final class AcademicEntryConsumer implements Action1
{
    private final NavigationDrawerActivity activity;

    private AcademicEntryConsumer(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(final NavigationDrawerActivity activity)
    {
        return new AcademicEntryConsumer(activity);
    }

    @Override public void call(final Object o)
    {
        // The cast accepts null, so a null from firstOrDefault clears currentEntry; any other type
        // throws ClassCastException.
        this.activity.setCurrentEntry(((AcademicCalendarEntry) o));
    }
}
