/*
 * Forwards thumbs-down clicks to FeedbackDialog.onThumbsDownClick, which records "Thumbs Down" in
 * the request, selects only that button and retints the three icons.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class FeedbackThumbsDownClickListener implements View.OnClickListener
{
    private final FeedbackDialog _dialog;

    private FeedbackThumbsDownClickListener(FeedbackDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(FeedbackDialog dialog)
    {
        return new FeedbackThumbsDownClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onThumbsDownClick(v);
    }
}
