package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

/**
 * Hands every error to ErrorReporter.logError. Values passed in must be Throwables, or the cast
 * fails.
 */
final class SyncErrorLogger2 implements Action1
{
    private static final SyncErrorLogger2 instance = new SyncErrorLogger2();

    private SyncErrorLogger2() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object error) {
        ErrorReporter.logError((Throwable) error);
    }
}
