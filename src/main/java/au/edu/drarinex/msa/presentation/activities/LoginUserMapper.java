package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.User;

import rx.functions.Func1;

/**
 * Captures flag once; every mapped User goes to LoginActivity.needsOnboarding with that flag.
 */
final class LoginUserMapper implements Func1 {
    private final boolean flag;


    private LoginUserMapper(boolean flag) {
        this.flag = flag;
    }


    public static Func1 of(boolean flag) {
        return new LoginUserMapper(flag);
    }


    @Override public Object call(Object user) {
        return LoginActivity.needsOnboarding(flag, (User) user);
    }
}
