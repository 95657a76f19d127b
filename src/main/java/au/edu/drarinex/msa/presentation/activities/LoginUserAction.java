/*
 * Raw RxJava Action1 that pairs a flag fixed at construction with each emitted User and hands both
 * to LoginActivity.handleUser.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.User;

import rx.functions.Action1;

final class LoginUserAction implements Action1 {
    private final LoginActivity activity;
    private final boolean flag;


    private LoginUserAction(LoginActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }


    public static Action1 of(LoginActivity activity, boolean flag) {
        return new LoginUserAction(activity, flag);
    }


    /**
     * The cast to User throws ClassCastException for any other emitted type.
     */
    @Override public void call(Object user) {
        activity.handleUser(flag, (User) user);
    }
}
