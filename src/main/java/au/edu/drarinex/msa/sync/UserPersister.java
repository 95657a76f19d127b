/*
 * The last map in fetchUser. It hands each User to AccountSession.prepareUser, so the emitted
 * value is the saved row, which may be a different instance from the one received.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;

import rx.functions.Func1;

final class UserPersister implements Func1
{
    private final AccountSession account;

    private UserPersister(AccountSession account) {
        this.account = account;
    }

    public static Func1 create(AccountSession account) {
        return new UserPersister(account);
    }

    @Override
    public Object call(Object user) {
        return account.prepareUser((User) user);
    }
}
