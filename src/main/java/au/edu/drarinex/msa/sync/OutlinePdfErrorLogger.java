/*
 * A shared Rx error action for outline PDFs that only logs the error, with no retry or recovery.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

/**
 * Hands every error to ErrorReporter.logError. Values passed in must be Throwables, or the cast
 * fails.
 */
final class OutlinePdfErrorLogger implements Action1
{
    private static final OutlinePdfErrorLogger instance = new OutlinePdfErrorLogger();

    private OutlinePdfErrorLogger() {
    }

    /**
     * The same stateless instance is returned on every call.
     */
    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object error) {
        ErrorReporter.logError((Throwable) error);
    }
}
