/*
 * Holds a flag and a given Throwable so the same onLoginFailed call that LoginErrorAction makes
 * can instead be run later as a Runnable.
 */
package au.edu.drarinex.msa.presentation.activities;

final class LoginFailureRunnable implements Runnable {
    private final LoginActivity activity;
    private final boolean flag;
    private final Throwable error;


    private LoginFailureRunnable(LoginActivity activity, boolean flag, Throwable error) {
        this.activity = activity;
        this.flag = flag;
        this.error = error;
    }


    public static Runnable of(LoginActivity activity, boolean flag, Throwable error) {
        return new LoginFailureRunnable(activity, flag, error);
    }


    /**
     * No cast happens here, unlike in LoginErrorAction, because the error already has its type at
     * construction.
     */
    @Override public void run() {
        activity.onLoginFailed(flag, error);
    }
}
