/*
 * Raw RxJava Action1 for errors: call casts its Object argument to Throwable and passes it to one
 * handler together with the stored flag.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

/**
 * Error callback that carries the flag given at creation into LoginActivity.onLoginFailed.
 */
final class LoginErrorAction implements Action1 {
    private final LoginActivity activity;
    private final boolean flag;


    private LoginErrorAction(LoginActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }


    public static Action1 of(LoginActivity activity, boolean flag) {
        return new LoginErrorAction(activity, flag);
    }


    /**
     * An argument that is not a Throwable throws ClassCastException before onLoginFailed is
     * reached.
     */
    @Override public void call(Object throwable) {
        activity.onLoginFailed(flag, (Throwable) throwable);
    }
}
