/*
 * The onErrorResumeNext function of AccountSession.fetchUser. It holds the session and the service
 * that made the failed request, so handleFetchError can go on through that same service, for
 * example creating the user after a 404.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.services.MainService;

import rx.functions.Func1;

final class FetchErrorHandler implements Func1
{
    private final AccountSession account;
    private final MainService service;

    private FetchErrorHandler(AccountSession account, MainService service) {
        this.account = account;
        this.service = service;
    }

    public static Func1 create(AccountSession account, MainService service) {
        return new FetchErrorHandler(account, service);
    }

    @Override
    public Object call(Object error) {
        return account.handleFetchError(service, (Throwable) error);
    }
}
