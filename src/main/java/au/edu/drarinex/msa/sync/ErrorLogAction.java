/*
 * Stateless Action1 that hands each Throwable to ErrorReporter.logError, for use as an error side
 * effect such as doOnError or a subscribe error callback.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

final class ErrorLogAction implements Action1<Throwable> {

    // Static singleton instance
    private static final ErrorLogAction INSTANCE = new ErrorLogAction();

    // Private constructor prevents instantiation
    private ErrorLogAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable error) {
        ErrorReporter.logError(error);
    }
}
