/*
 * Adapts a LoginActivity into a raw RxJava Action1, so each value arrives as an Object and is cast
 * back to Integer before it is handed on.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

/**
 * Each emitted Integer code is forwarded to LoginActivity.showResultCode.
 */
final class LoginCodeAction implements Action1 {
    private final LoginActivity activity;


    private LoginCodeAction(LoginActivity activity) {
        this.activity = activity;
    }


    public static Action1 of(LoginActivity activity) {
        return new LoginCodeAction(activity);
    }


    /**
     * Any value that is not an Integer throws ClassCastException here, before the activity is
     * called.
     */
    @Override public void call(Object code) {
        activity.showResultCode((Integer) code);
    }
}
