package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to runFourthStep; it holds the activity until it runs or is dropped.
 */
final class LoginFourthStepRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginFourthStepRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginFourthStepRunnable(activity);
    }


    @Override public void run() {
        activity.runFourthStep();
    }
}
