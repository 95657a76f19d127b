/*
 * Click listener that hands each click on its view to confirmDelete of the
 * StudyEntryDialogFragment passed to create, and holds that fragment for its lifetime.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

/**
 * View click that routes to confirmDelete. The clicked view is passed on but not inspected here.
 */
final class StudyEntryDeleteClickListener implements View.OnClickListener
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryDeleteClickListener(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Builds a new listener on every call, and the private constructor makes this the only way to
     * get one.
     */
    public static View.OnClickListener create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryDeleteClickListener(presenter);
    }

    @Override
    public void onClick(View view)
    {
        presenter.confirmDelete(view);
    }
}
