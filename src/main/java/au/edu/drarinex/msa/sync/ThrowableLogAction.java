/*
 * Single shared, stateless Action1 that passes each error to ErrorReporter.logError and returns
 * nothing; a non-Throwable argument fails the cast.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

final class ThrowableLogAction implements Action1
{
    private static final ThrowableLogAction instance = new ThrowableLogAction();

    private ThrowableLogAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object error) {
        ErrorReporter.logError((Throwable) error);
    }
}
