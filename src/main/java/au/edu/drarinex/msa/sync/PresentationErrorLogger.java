/*
 * Shared stateless action that passes every Throwable it receives to ErrorReporter.logError;
 * loadPresentation attaches it with doOnError, so logging does not stop the error reaching the
 * subscriber.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

final class PresentationErrorLogger implements Action1<Throwable> {
    private static final PresentationErrorLogger instance = new PresentationErrorLogger();

    public static Action1<Throwable> getInstance()
    {
        return instance;
    }

    private PresentationErrorLogger()
    {
    }

    @Override
    public void call(Throwable throwable)
    {
        ErrorReporter.logError(throwable);
    }
}
