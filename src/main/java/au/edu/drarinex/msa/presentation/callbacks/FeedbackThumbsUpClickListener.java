/*
 * Forwards thumbs-up clicks to FeedbackDialog.onThumbsUpClick, which records "Thumbs Up", the same
 * value onCreateView sets as the default, and reselects that button.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class FeedbackThumbsUpClickListener implements View.OnClickListener
{
    private final FeedbackDialog _dialog;

    private FeedbackThumbsUpClickListener(FeedbackDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(FeedbackDialog dialog)
    {
        return new FeedbackThumbsUpClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onThumbsUpClick(v);
    }
}
