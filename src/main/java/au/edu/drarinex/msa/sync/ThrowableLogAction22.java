/*
 * Stateless singleton usable as an RxJava error callback; every value it gets is cast to Throwable
 * and logged by ErrorReporter.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

final class ThrowableLogAction22 implements Action1
{
    private static final ThrowableLogAction22 instance = new ThrowableLogAction22();

    private ThrowableLogAction22() {}

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object cit) {
        ErrorReporter.logError((Throwable)cit);
    }
}
