package au.edu.drarinex.msa.presentation.components;

import android.view.View;

/**
 * Attached to the drawer onboarding button. A click opens the onboarding screens again.
 */
final class OnboardingClickListener implements View.OnClickListener
{
    private final NavigationDrawerActivity activity;

    private OnboardingClickListener(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static View.OnClickListener create(final NavigationDrawerActivity activity)
    {
        return new OnboardingClickListener(activity);
    }

    @Override public void onClick(final View v)
    {
        this.activity.openOnboarding(v);
    }
}
