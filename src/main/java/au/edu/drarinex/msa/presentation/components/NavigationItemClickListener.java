/*
 * Drawer list click listener that passes all four onItemClick arguments to
 * NavigationDrawerActivity.onNavigationItemClick, which uses only position, as an index into the
 * activity's items list that also backs the adapter.
 */
package au.edu.drarinex.msa.presentation.components;

import android.view.View;
import android.widget.AdapterView;

final class NavigationItemClickListener implements AdapterView.OnItemClickListener
{
    private final NavigationDrawerActivity activity;

    private NavigationItemClickListener(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(final NavigationDrawerActivity activity)
    {
        return new NavigationItemClickListener(activity);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
        this.activity.onNavigationItemClick(parent, view, position, id);
    }
}
