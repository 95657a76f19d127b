package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

/**
 * Sends errors through AccountSession.logError, which forwards them to ErrorReporter.
 */
final class ErrorLogAction3 implements Action1
{
    private static final ErrorLogAction3 instance = new ErrorLogAction3();

    private ErrorLogAction3() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object error) {
        AccountSession.logError((Throwable) error);
    }
}
