/*
 * RxJava side-effect action that casts each emitted value to Integer and passes it to
 * setWeekNumber of the NavigationDrawerActivity given to create.
 */
package au.edu.drarinex.msa.presentation.components;

import rx.functions.Action1;

/**
 * Stores each emitted week number as weekNumber before it is mapped for all().
 */
final class WeekNumberConsumer implements Action1
{
    private final NavigationDrawerActivity activity;

    private WeekNumberConsumer(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static Action1 create(final NavigationDrawerActivity activity)
    {
        return new WeekNumberConsumer(activity);
    }

    @Override public void call(final Object o)
    {
        // A value that is not an Integer throws ClassCastException here.
        this.activity.setWeekNumber(((Integer) o));
    }
}
