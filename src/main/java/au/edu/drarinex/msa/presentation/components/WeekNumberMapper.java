/*
 * Shared, stateless function that casts each value to Integer and returns
 * NavigationDrawerActivity.isWeekNumberVisible for it.
 */
package au.edu.drarinex.msa.presentation.components;

import rx.functions.Func1;

/**
 * Maps the week number to the Boolean all() tests. isWeekNumberVisible returns true for any value.
 */
final class WeekNumberMapper implements Func1
{
    private static final WeekNumberMapper INSTANCE = new WeekNumberMapper();

    private WeekNumberMapper()
    {

    }

    /**
     * Always returns the one shared instance, which holds no state.
     */
    public static Func1 instance()
    {
        return INSTANCE;
    }

    @Override public Object call(final Object o)
    {
        return NavigationDrawerActivity.isWeekNumberVisible(((Integer) o));
    }
}
