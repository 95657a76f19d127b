package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * View click that routes to showStartTimePicker. The clicked view is passed along without being checked.
 */
final class StudyEntryRetryClickListener implements View.OnClickListener
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryRetryClickListener(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryRetryClickListener(presenter);
    }

    @Override
    public void onClick(View view)
    {
        presenter.showStartTimePicker(view);
    }
}
