/*
 * Forwards confirm-button clicks to SyncStatusDialog.onConfirmClick, which only dismisses;
 * SyncStatusDialog wires it in each of its three layouts, so each must hold a confirm button.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class SyncConfirmClickListener implements View.OnClickListener
{
    private final SyncStatusDialog _dialog;

    private SyncConfirmClickListener(SyncStatusDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(SyncStatusDialog dialog)
    {
        return new SyncConfirmClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onConfirmClick(v);
    }
}
