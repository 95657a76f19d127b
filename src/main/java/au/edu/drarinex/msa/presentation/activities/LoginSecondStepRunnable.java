package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to runSecondStep; it holds the activity until it runs or is dropped.
 */
final class LoginSecondStepRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginSecondStepRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginSecondStepRunnable(activity);
    }


    @Override public void run() {
        activity.runSecondStep();
    }
}
