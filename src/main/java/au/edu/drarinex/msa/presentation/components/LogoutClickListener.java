/*
 * Forwards each click, with the clicked view, to logout of the NavigationDrawerActivity given to
 * create; each call to create builds a separate listener holding that activity.
 */
package au.edu.drarinex.msa.presentation.components;

import android.view.View;

/**
 * Attached to the drawer logout button. A click removes the account and then opens the login screen.
 */
final class LogoutClickListener implements View.OnClickListener
{
    private final NavigationDrawerActivity activity;

    private LogoutClickListener(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final NavigationDrawerActivity activity)
    {
        return new LogoutClickListener(activity);
    }

    @Override public void onClick(final View v)
    {
        this.activity.logout(v);
    }
}
