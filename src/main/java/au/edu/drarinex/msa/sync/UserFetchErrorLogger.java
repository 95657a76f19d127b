/*
 * Shared, stateless Rx Action1 that serves as an error callback and reports each Throwable it is
 * given.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

/**
 * Sends errors through AccountSession.logError, which forwards them to ErrorReporter.
 */
final class UserFetchErrorLogger implements Action1
{
    private static final UserFetchErrorLogger instance = new UserFetchErrorLogger();

    private UserFetchErrorLogger() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object error) {
        // Because of the cast, a non-Throwable argument fails with ClassCastException and is not
        // logged.
        AccountSession.logError((Throwable) error);
    }
}
