/*
 * Forwards each click, with the clicked view, to setLightTheme of the NavigationDrawerActivity
 * passed to create; each call to create builds a new listener holding that activity while it is
 * attached.
 */
package au.edu.drarinex.msa.presentation.components;

import android.view.View;

/**
 * Attached only to the unselected day icon. A click saves "light" and recreates the activity.
 */
final class LightThemeClickListener implements View.OnClickListener
{
    private final NavigationDrawerActivity activity;

    private LightThemeClickListener(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final NavigationDrawerActivity activity)
    {
        return new LightThemeClickListener(activity);
    }

    @Override public void onClick(final View v)
    {
        this.activity.setLightTheme(v);
    }
}
