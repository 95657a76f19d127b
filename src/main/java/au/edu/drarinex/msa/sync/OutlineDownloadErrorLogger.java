/*
 * A shared Rx error action for outline downloads that only logs the error; it does not retry or
 * recover.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

/**
 * Logs each error through ErrorReporter.logError. Each value must be a Throwable, or the cast
 * throws.
 */
final class OutlineDownloadErrorLogger implements Action1
{
    private static final OutlineDownloadErrorLogger instance = new OutlineDownloadErrorLogger();

    private OutlineDownloadErrorLogger() {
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
