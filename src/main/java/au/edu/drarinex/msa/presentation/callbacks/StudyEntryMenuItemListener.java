/*
 * Toolbar menu listener that delegates each item click to the dialog's onMenuItemClick and returns
 * its result unchanged, so the toolbar treats the click as handled exactly when that method
 * returns true.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class StudyEntryMenuItemListener implements Toolbar.OnMenuItemClickListener
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryMenuItemListener(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static Toolbar.OnMenuItemClickListener create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryMenuItemListener(presenter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        return presenter.onMenuItemClick(menuItem);
    }
}
