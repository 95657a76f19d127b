package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Sends clicks to OnboardingActivity.skip rather than handleClick, so this listener takes a
 * separate path.
 */
final class OnboardingSecondaryClickListener implements View.OnClickListener {
    private final OnboardingActivity activity;


    private OnboardingSecondaryClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(OnboardingActivity activity) {
        return new OnboardingSecondaryClickListener(activity);
    }


    @Override public void onClick(View v) {
        activity.skip(v);
    }
}
