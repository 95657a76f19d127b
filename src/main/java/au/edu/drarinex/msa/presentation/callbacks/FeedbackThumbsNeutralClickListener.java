/*
 * Forwards neutral-button clicks to FeedbackDialog.onThumbsNeutralClick, which records "Neutral"
 * in the request, selects only that button and retints the three icons.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class FeedbackThumbsNeutralClickListener implements View.OnClickListener
{
    private final FeedbackDialog _dialog;

    private FeedbackThumbsNeutralClickListener(FeedbackDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(FeedbackDialog dialog)
    {
        return new FeedbackThumbsNeutralClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onThumbsNeutralClick(v);
    }
}
