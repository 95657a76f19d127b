/*
 * Rx callback that forwards each emitted Boolean to NavigationDrawerActivity.onCalendarLoaded,
 * which ignores the value and posts the week label refresh.
 */
package au.edu.drarinex.msa.presentation.components;

import rx.functions.Action1;

final class BooleanConsumer implements Action1
{
    private final NavigationDrawerActivity activity;

    private BooleanConsumer(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(final NavigationDrawerActivity activity)
    {
        return new BooleanConsumer(activity);
    }

    @Override public void call(final Object o)
    {
        this.activity.onCalendarLoaded(((Boolean) o));
    }
}
