/*
 * LoginActivity.showNextScreen hands it to runOnUiThread when no onboarding is needed.
 * MainActivity then starts and the login screen finishes on the main thread.
 */
package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to openMain; it holds the activity until it runs or is dropped.
 */
final class LoginMainRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginMainRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginMainRunnable(activity);
    }


    @Override public void run() {
        activity.openMain();
    }
}
