/*
 * A click listener that opens the start date picker of its StudyEntryDialogFragment by calling
 * showStartDatePicker with the clicked view.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class StartDateClickListener implements View.OnClickListener {
    private final StudyEntryDialogFragment fragment;

    private StartDateClickListener(StudyEntryDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static android.view.View.OnClickListener create(StudyEntryDialogFragment fragment) {
        return new StartDateClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.showStartDatePicker(view);
    }
}
