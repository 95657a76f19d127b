/*
 * Attached to onboarding_next_button in OnboardingActivity.onCreate. Each click advances one page,
 * or on the last page ends the tour the way the skip button does. Instances come only from of.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Sends clicks, with the clicked view, to showNextPage and holds the activity while attached.
 */
final class OnboardingNextClickListener implements View.OnClickListener {
    private final OnboardingActivity activity;


    private OnboardingNextClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(OnboardingActivity activity) {
        return new OnboardingNextClickListener(activity);
    }


    @Override public void onClick(View v) {
        activity.showNextPage(v);
    }
}
