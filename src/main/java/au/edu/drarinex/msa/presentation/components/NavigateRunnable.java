/*
 * Runnable that captures a drawer item's fragment, activity class and action, so
 * onNavigationItemClick can post navigation with a delay.
 */
package au.edu.drarinex.msa.presentation.components;

import android.support.v4.app.Fragment;

final class NavigateRunnable implements Runnable
{
    private final NavigationDrawerActivity activity;
    private final Fragment fragment;
    private final Class type;
    private final Runnable action;

    private NavigateRunnable(
        final NavigationDrawerActivity activity,
        final Fragment fragment,
        final Class type,
        final Runnable action)
    {
        this.activity = activity;
        this.fragment = fragment;
        this.type = type;
        this.action = action;
    }

    public static Runnable create(
        final NavigationDrawerActivity activity,
        final Fragment fragment,
        final Class type,
        final Runnable action)
    {
        return new NavigateRunnable(activity, fragment, type, action);
    }

    @Override public void run()
    {
        // navigateTo uses the first non-null of the three, in that order; the fields are final, so
        // the values captured at click time are used even after the 300 ms delay.
        this.activity.navigateTo(this.fragment, this.type, this.action);
    }
}
