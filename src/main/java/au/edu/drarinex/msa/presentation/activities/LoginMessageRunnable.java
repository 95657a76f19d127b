package au.edu.drarinex.msa.presentation.activities;

/**
 * The message is captured at creation and passed to LoginActivity.showMessage when run.
 */
final class LoginMessageRunnable implements Runnable {
    private final LoginActivity activity;
    private final String message;


    private LoginMessageRunnable(LoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }


    public static Runnable of(LoginActivity activity, String message) {
        return new LoginMessageRunnable(activity, message);
    }


    @Override public void run() {
        activity.showMessage(message);
    }
}
