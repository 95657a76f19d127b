/*
 * Click listener that hands each click on its view to showEndDatePicker of the
 * StudyEntryDialogFragment passed to create, and holds that fragment for its lifetime.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * View click that routes to showEndDatePicker. The clicked view is passed along without being checked.
 */
final class StudyEntryEndDateClickListener implements View.OnClickListener
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryEndDateClickListener(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Builds a new listener on every call, and the private constructor makes this the only way to
     * get one.
     */
    public static View.OnClickListener create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryEndDateClickListener(presenter);
    }

    @Override
    public void onClick(View view)
    {
        presenter.showEndDatePicker(view);
    }
}
