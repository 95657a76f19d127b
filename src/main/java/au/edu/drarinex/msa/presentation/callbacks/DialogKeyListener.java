/*
 * Routes key events from a dialog to StudyEntryDialogFragment.onBackKey. It passes along the
 * fragment that should be dismissed if the user confirms.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

final class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {
    private final StudyEntryDialogFragment fragment;
    private final DialogFragment activity;

    private DialogKeyListener(StudyEntryDialogFragment fragment, DialogFragment activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public static android.content.DialogInterface.OnKeyListener create(StudyEntryDialogFragment fragment, DialogFragment activity) {
        return new DialogKeyListener(fragment, activity);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The returned value decides whether the dialog still handles the key itself; true
        // consumes it.
        return fragment.onBackKey(activity, dialog, keyCode, event);
    }
}
