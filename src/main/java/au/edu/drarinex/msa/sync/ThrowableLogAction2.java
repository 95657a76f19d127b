/*
 * Shared, stateless Action1 that casts each value it receives to Throwable and logs it through
 * ErrorReporter.logError.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

final class ThrowableLogAction2 implements Action1
{
    private static final ThrowableLogAction2 instance = new ThrowableLogAction2();

    private ThrowableLogAction2() {}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object eit) {
        ErrorReporter.logError((Throwable)eit);
    }
}
