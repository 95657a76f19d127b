/*
 * Forwards retry-button clicks to SyncStatusDialog.onRetryClick, which requests a new sync and
 * dismisses; it is attached only when the inflated layout has a retry button.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class SyncRetryClickListener implements View.OnClickListener
{
    private final SyncStatusDialog _dialog;

    private SyncRetryClickListener(SyncStatusDialog dialog)
    {
        _dialog = dialog;
    }

    public static View.OnClickListener create(SyncStatusDialog dialog)
    {
        return new SyncRetryClickListener(dialog);
    }

    @Override
    public void onClick(View v)
    {
        _dialog.onRetryClick(v);
    }
}
