package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * Switches the dialog to the support screen. It is wired up in bindViews.
 */
final class SupportButtonClickListener implements View.OnClickListener
{
    private final SupportDialogFragment fragment;

    private SupportButtonClickListener(SupportDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SupportDialogFragment fragment)
    {
        return new SupportButtonClickListener(fragment);
    }

    @Override
    public void onClick(View view)
    {
        fragment.showSupportScreen(view);
    }
}
