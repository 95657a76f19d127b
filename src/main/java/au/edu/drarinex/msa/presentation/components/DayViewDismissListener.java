/*
 * Dialog dismiss listener that forwards the dismissed dialog to its DayView.TapListener's
 * onDetailsDismissed; each create call binds a new instance to one owner.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.DialogInterface;

final class DayViewDismissListener implements DialogInterface.OnDismissListener
{
    private final DayView.TapListener owner;

    private DayViewDismissListener(final DayView.TapListener owner)
    {
        this.owner = owner;
    }

    public static DialogInterface.OnDismissListener create(final DayView.TapListener owner)
    {
        return new DayViewDismissListener(owner);
    }

    @Override public void onDismiss(final DialogInterface dialog)
    {
        this.owner.onDetailsDismissed(dialog);
    }
}
