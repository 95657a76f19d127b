/*
 * Click listener that hands each click on its view to showStartTimePicker of the
 * StudyEntryDialogFragment passed to create, and holds that fragment for its lifetime.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * View click that routes to showStartTimePicker. The clicked view is passed along without being checked.
 */
final class StudyEntryStartTimeClickListener implements View.OnClickListener
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryStartTimeClickListener(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Builds a new listener on every call, and the private constructor makes this the only way to
     * get one.
     */
    public static View.OnClickListener create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryStartTimeClickListener(presenter);
    }

    @Override
    public void onClick(View view)
    {
        presenter.showStartTimePicker(view);
    }
}
