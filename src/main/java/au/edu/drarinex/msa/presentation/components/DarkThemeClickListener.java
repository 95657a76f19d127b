/*
 * Click listener on the unselected night-mode icon; it hands the clicked view to setDarkTheme,
 * which switches the icons, saves the dark theme and recreates the activity.
 */
package au.edu.drarinex.msa.presentation.components;

import android.view.View;

final class DarkThemeClickListener implements View.OnClickListener
{
    private final NavigationDrawerActivity activity;

    private DarkThemeClickListener(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final NavigationDrawerActivity activity)
    {
        return new DarkThemeClickListener(activity);
    }

    @Override public void onClick(final View v)
    {
        this.activity.setDarkTheme(v);
    }
}
