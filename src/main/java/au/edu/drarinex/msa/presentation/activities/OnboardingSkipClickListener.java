/*
 * Attached to onboarding_skip_button in OnboardingActivity.onCreate. A click ends the tour from
 * any page, and opens MainActivity first only when the activity was started with FIRST_RUN true.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

/**
 * Sends clicks to OnboardingActivity.skip rather than showNextPage, so this listener takes a
 * separate path.
 */
final class OnboardingSkipClickListener implements View.OnClickListener {
    private final OnboardingActivity activity;


    private OnboardingSkipClickListener(OnboardingActivity activity) {
        this.activity = activity;
    }


    public static View.OnClickListener of(OnboardingActivity activity) {
        return new OnboardingSkipClickListener(activity);
    }


    @Override public void onClick(View v) {
        activity.skip(v);
    }
}
