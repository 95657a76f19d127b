package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Sends clicks, with the clicked view, to handleClick and holds the activity while attached.
 */
final class OnboardingClickListener implements View.OnClickListener {
    private final OnboardingActivity activity;


    private OnboardingClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(OnboardingActivity activity) {
        return new OnboardingClickListener(activity);
    }


    @Override public void onClick(View v) {
        activity.handleClick(v);
    }
}
