/*
 * Menu click listener installed on the toolbar hamburger item; it returns onHamburgerClick's
 * result, which is always true, so the click counts as consumed after the drawer toggles.
 */
package au.edu.drarinex.msa.presentation.components;

import android.view.MenuItem;

final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener
{
    private final NavigationDrawerActivity activity;

    private MenuItemClickListener(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static MenuItem.OnMenuItemClickListener create(final NavigationDrawerActivity activity)
    {
        return new MenuItemClickListener(activity);
    }

    @Override public boolean onMenuItemClick(final MenuItem item)
    {
        return this.activity.onHamburgerClick(item);
    }
}
