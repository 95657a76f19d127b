/*
 * Posted through LoginActivity's main-thread handler at the end of onCreate. The stored-user check
 * then runs after onCreate returns and either opens MainActivity or enables the form.
 */
package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to showStartScreen; it holds the activity until it runs or is dropped.
 */
final class LoginStartRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginStartRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginStartRunnable(activity);
    }


    @Override public void run() {
        activity.showStartScreen();
    }
}
