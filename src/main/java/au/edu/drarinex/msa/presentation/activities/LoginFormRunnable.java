/*
 * Built in LoginActivity.onAccountRemoved and passed to runOnUiThread, so the form is unlocked on
 * the main thread even when that callback arrives on another thread.
 */
package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to showFormAgain; it holds the activity until it runs or is dropped.
 */
final class LoginFormRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginFormRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginFormRunnable(activity);
    }


    @Override public void run() {
        activity.showFormAgain();
    }
}
