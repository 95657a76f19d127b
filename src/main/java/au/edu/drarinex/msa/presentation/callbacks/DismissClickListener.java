/*
 * An alert button listener that dismisses the given DialogFragment through
 * StudyEntryDialogFragment.dismissFragment, ignoring which button was pressed.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    private final DialogFragment activity;

    private DismissClickListener(DialogFragment activity) {
        this.activity = activity;
    }

    public static android.content.DialogInterface.OnClickListener create(DialogFragment activity) {
        return new DismissClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StudyEntryDialogFragment.dismissFragment(activity, dialog, which);
    }
}
