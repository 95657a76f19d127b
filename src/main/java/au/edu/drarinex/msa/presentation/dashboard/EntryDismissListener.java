/*
 * Turns a fragment method into a DialogInterface dismiss callback that can be set on an entry
 * dialog.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that forwards the dismissed dialog to DashboardFragment.onEntryDialogDismissed for
 * the fragment captured at construction.
 */
final class EntryDismissListener implements DialogInterface.OnDismissListener {

    private final DashboardFragment presenter;

    private EntryDismissListener(DashboardFragment fragment) {
        presenter = fragment;
    }

    /**
     * Gives a new listener on each call; the dialog keeps the fragment referenced through it.
     */
    public static DialogInterface.OnDismissListener of(DashboardFragment fragment) {
        return new EntryDismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onEntryDialogDismissed(dialog);
    }
}
