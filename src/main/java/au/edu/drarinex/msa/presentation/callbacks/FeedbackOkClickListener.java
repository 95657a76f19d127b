/*
 * Forwards clicks on the feedback dialog's OK button to FeedbackDialog.onOkClick, which dismisses
 * the dialog; built only through create so the handler stays package-private.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class FeedbackOkClickListener implements View.OnClickListener
{
    private final FeedbackDialog _dialog;

    private FeedbackOkClickListener(FeedbackDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(FeedbackDialog dialog)
    {
        return new FeedbackOkClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onOkClick(v);
    }
}
