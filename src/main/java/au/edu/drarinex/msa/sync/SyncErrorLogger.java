/*
 * Shared action passing each Throwable to ErrorReporter.logError; refreshPresentations attaches it
 * with doOnError just before onErrorReturn, so the error is logged before it is turned into false.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

final class SyncErrorLogger implements Action1<Throwable> {
    private static final SyncErrorLogger instance = new SyncErrorLogger();

    public static Action1<Throwable> getInstance()
    {
        return instance;
    }

    private SyncErrorLogger()
    {
    }

    @Override
    public void call(Throwable throwable)
    {
        ErrorReporter.logError(throwable);
    }
}
