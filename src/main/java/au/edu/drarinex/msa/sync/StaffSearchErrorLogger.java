/*
 * A shared typed Rx error action that sends staff search errors to ErrorReporter.logError.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

final class StaffSearchErrorLogger implements Action1<Throwable> {

    // Static singleton instance
    private static final StaffSearchErrorLogger INSTANCE = new StaffSearchErrorLogger();

    // Private constructor prevents instantiation
    private StaffSearchErrorLogger() {
    }

    /**
     * The same stateless instance is returned on every call.
     */
    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Throwable error) {
        // Only logs; used with doOnError in getStaff, so the error still reaches subscribers
        // afterwards.
        ErrorReporter.logError(error);
    }
}
