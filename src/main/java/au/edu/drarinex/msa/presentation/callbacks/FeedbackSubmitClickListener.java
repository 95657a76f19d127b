/*
 * Forwards submit-button clicks to FeedbackDialog.onSubmitClick, which checks the rating and
 * starts the network send; the private constructor routes all construction through create.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener
{
    private final FeedbackDialog _dialog;

    private FeedbackSubmitClickListener(FeedbackDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(FeedbackDialog dialog)
    {
        return new FeedbackSubmitClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onSubmitClick(v);
    }
}
