package au.edu.drarinex.msa.presentation.dashboard;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that forwards the dismissed dialog to DashboardFragment.onUserDialogDismissed for
 * the fragment captured at construction.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

    private final DashboardFragment presenter;

    private DismissListener(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static DialogInterface.OnDismissListener of(DashboardFragment fragment) {
        return new DismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onUserDialogDismissed(dialog);
    }
}
