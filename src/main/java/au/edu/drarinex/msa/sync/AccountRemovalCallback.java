/*
 * Bridges AccountManager's removal callback back into the Rx stream. The subscriber captured at
 * creation is handed, with the finished future, to AccountSession.onAccountRemoved, which emits
 * the logout result.
 */
package au.edu.drarinex.msa.sync;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import rx.Subscriber;

final class AccountRemovalCallback implements AccountManagerCallback
{
    private final Subscriber subscriber;

    private AccountRemovalCallback(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public static AccountManagerCallback create(Subscriber subscriber) {
        return new AccountRemovalCallback(subscriber);
    }

    @Override
    public void run(AccountManagerFuture future) {
        AccountSession.onAccountRemoved(this.subscriber, future);
    }
}
