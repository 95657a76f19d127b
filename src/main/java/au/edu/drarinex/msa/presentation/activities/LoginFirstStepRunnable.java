package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to runFirstStep; it holds the activity until it runs or is dropped.
 */
final class LoginFirstStepRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginFirstStepRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginFirstStepRunnable(activity);
    }


    @Override public void run() {
        activity.runFirstStep();
    }
}
