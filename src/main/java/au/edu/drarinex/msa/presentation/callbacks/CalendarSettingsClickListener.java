/*
 * Adapts View.OnClickListener to CalendarChangeDialog, forwarding each settings click to its
 * package-private onSettingsClick so that method need not be public; instances come only from
 * create.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class CalendarSettingsClickListener implements View.OnClickListener
{
    private final CalendarChangeDialog _dialog;

    private CalendarSettingsClickListener(CalendarChangeDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(CalendarChangeDialog dialog)
    {
        return new CalendarSettingsClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onSettingsClick(v);
    }
}
