package au.edu.drarinex.msa.presentation.activities;

/**
 * Deferred call to runThirdStep; it holds the activity until it runs or is dropped.
 */
final class LoginThirdStepRunnable implements Runnable {
    private final LoginActivity activity;


    private LoginThirdStepRunnable(LoginActivity activity) {
        this.activity = activity;
    }


    public static Runnable of(LoginActivity activity) {
        return new LoginThirdStepRunnable(activity);
    }


    @Override public void run() {
        activity.runThirdStep();
    }
}
