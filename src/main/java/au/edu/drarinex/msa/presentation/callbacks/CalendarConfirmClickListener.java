/*
 * Adapts View.OnClickListener to CalendarChangeDialog, forwarding each confirm click to its
 * package-private onConfirmClick, which dismisses the dialog; instances come only from the static
 * create factory.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class CalendarConfirmClickListener implements View.OnClickListener
{
    private final CalendarChangeDialog _dialog;

    private CalendarConfirmClickListener(CalendarChangeDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(CalendarChangeDialog dialog)
    {
        return new CalendarConfirmClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onConfirmClick(v);
    }
}
