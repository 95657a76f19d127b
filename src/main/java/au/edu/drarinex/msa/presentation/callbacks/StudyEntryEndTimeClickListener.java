/*
 * Click listener that hands each click on its view to showEndTimePicker of the
 * StudyEntryDialogFragment passed to create, and holds that fragment for its lifetime.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * View click that routes to showEndTimePicker. The clicked view is passed along without being checked.
 */
final class StudyEntryEndTimeClickListener implements View.OnClickListener
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryEndTimeClickListener(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Builds a new listener on every call, and the private constructor makes this the only way to
     * get one.
     */
    public static View.OnClickListener create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryEndTimeClickListener(presenter);
    }

    @Override
    public void onClick(View view)
    {
        presenter.showEndTimePicker(view);
    }
}
