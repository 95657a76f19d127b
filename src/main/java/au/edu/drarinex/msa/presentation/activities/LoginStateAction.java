/*
 * Adapts a LoginActivity into a raw RxJava Action1 that holds no state except that activity.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

/**
 * Forwards each emitted Boolean to LoginActivity.onAccountRemoved.
 */
final class LoginStateAction implements Action1 {
    private final LoginActivity activity;


    private LoginStateAction(LoginActivity activity) {
        this.activity = activity;
    }


    public static Action1 of(LoginActivity activity) {
        return new LoginStateAction(activity);
    }


    /**
     * The Object argument is cast to Boolean, so any other type throws ClassCastException before
     * the activity is called.
     */
    @Override public void call(Object removed) {
        activity.onAccountRemoved((Boolean) removed);
    }
}
