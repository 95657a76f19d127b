/*
 * LoginActivity.showNextScreen hands it to runOnUiThread when onboarding is needed. The tour then
 * opens with FIRST_RUN set, and the login screen finishes on the main thread.
 */
package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to openOnboarding; it holds the activity until it runs or is dropped.
 */
final class LoginOnboardingRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginOnboardingRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginOnboardingRunnable(activity);
    }


    @Override public void run() {
        activity.openOnboarding();
    }
}
