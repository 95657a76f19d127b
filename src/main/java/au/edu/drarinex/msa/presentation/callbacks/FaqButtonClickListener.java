package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * Switches the dialog to the FAQ screen. It is wired up in bindViews.
 */
final class FaqButtonClickListener implements View.OnClickListener
{
    private final SupportDialogFragment fragment;

    private FaqButtonClickListener(SupportDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SupportDialogFragment fragment)
    {
        return new FaqButtonClickListener(fragment);
    }

    @Override
    public void onClick(View view)
    {
        fragment.showFaqScreen(view);
    }
}
