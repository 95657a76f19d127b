/*
 * Defers account removal until subscription. Each subscriber triggers its own
 * AccountSession.removeAccount call, so two subscriptions start two removals, and an unsubscribed
 * Observable removes nothing.
 */
package au.edu.drarinex.msa.sync;

import rx.Observable;
import rx.Subscriber;

final class AccountRemovalOnSubscribe implements Observable.OnSubscribe
{
    private final AccountSession account;

    private AccountRemovalOnSubscribe(AccountSession account) {
        this.account = account;
    }

    public static Observable.OnSubscribe create(AccountSession account) {
        return new AccountRemovalOnSubscribe(account);
    }

    @Override
    public void call(Object subscriber) {
        this.account.removeAccount((Subscriber) subscriber);
    }
}
