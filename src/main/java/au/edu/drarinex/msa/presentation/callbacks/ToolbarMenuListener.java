/*
 * Adapts the toolbar's menu click callback to the details dialog: each tapped item goes to
 * onEditMenuItemSelected, and that method's result is returned as the handled flag.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener
{
    private final StudyCalendarDetailsDialog outer;

    private ToolbarMenuListener(StudyCalendarDetailsDialog outer)
    {
        this.outer = outer;
    }

    public static Toolbar.OnMenuItemClickListener of(StudyCalendarDetailsDialog outer)
    {
        return new ToolbarMenuListener(outer);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        return outer.onEditMenuItemSelected(menuItem);
    }
}
