/*
 * Dialog button listener that forwards every click to the dialog's deleteEntry with the clicked
 * DialogInterface and the which code, so deleteEntry alone decides from that code which button was
 * pressed and what follows.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.content.DialogInterface;

final class StudyEntryDialogClickListener implements DialogInterface.OnClickListener
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryDialogClickListener(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryDialogClickListener(presenter);
    }

    @Override
    public void onClick(DialogInterface di, int which)
    {
        presenter.deleteEntry(di, which);
    }
}
