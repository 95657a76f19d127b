/*
 * Attached by ToolbarDialogFragment.setupToolbar as the navigation listener, so each press on the
 * close icon ends up dismissing that dialog; the dialog reference is fixed once, through create.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * Passes toolbar navigation clicks to ToolbarDialogFragment.onNavigationIconClick, which can then stay
 * package-private.
 */
final class ToolbarNavigationClickListener implements View.OnClickListener
{
    private final ToolbarDialogFragment _dialog;

    private ToolbarNavigationClickListener(ToolbarDialogFragment dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(ToolbarDialogFragment dialog)
    {
        return new ToolbarNavigationClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onNavigationIconClick(v);
    }
}
