/*
 * Turns a fragment method into a DialogInterface dismiss callback that can be set on a dialog.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that forwards the dismissed dialog to DashboardFragment.onAlertDialogDismissed for
 * the fragment captured at construction.
 */
final class AlertDismissListener implements DialogInterface.OnDismissListener {

    private final DashboardFragment presenter;

    private AlertDismissListener(DashboardFragment fragment) {
        presenter = fragment;
    }

    /**
     * Gives a new listener on each call; the fragment stays referenced for as long as the dialog
     * keeps the listener.
     */
    public static DialogInterface.OnDismissListener of(DashboardFragment fragment) {
        return new AlertDismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onAlertDialogDismissed(dialog);
    }
}
