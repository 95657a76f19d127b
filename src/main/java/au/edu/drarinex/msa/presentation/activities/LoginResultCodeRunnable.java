/*
 * Runnable counterpart of LoginCodeAction: the Integer code is fixed at construction and passed to
 * LoginActivity.showResultCode on run, so no cast is needed.
 */
package au.edu.drarinex.msa.presentation.activities;

final class LoginResultCodeRunnable implements Runnable {
    private final LoginActivity activity;
    private final Integer code;


    private LoginResultCodeRunnable(LoginActivity activity, Integer code) {
        this.activity = activity;
        this.code = code;
    }


    public static Runnable of(LoginActivity activity, Integer code) {
        return new LoginResultCodeRunnable(activity, code);
    }


    @Override public void run() {
        activity.showResultCode(code);
    }
}
