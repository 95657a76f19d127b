/*
 * Raw RxJava Action1 that pairs the flag fixed at construction with each emitted value and passes
 * both to LoginActivity.showNextScreen.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class LoginFlagResultAction implements Action1 {
    private final LoginActivity activity;
    private final boolean flag;


    private LoginFlagResultAction(LoginActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }


    public static Action1 of(LoginActivity activity, boolean flag) {
        return new LoginFlagResultAction(activity, flag);
    }


    /**
     * The emitted value must be a Boolean, and any other type fails the cast.
     */
    @Override public void call(Object object) {
        activity.showNextScreen(flag, (Boolean) object);
    }
}
