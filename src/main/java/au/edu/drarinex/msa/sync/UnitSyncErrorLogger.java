/*
 * Singleton Rx Action1 that reports each error it receives to ErrorReporter.logError and passes
 * nothing on.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.ErrorReporter;

import rx.functions.Action1;

/**
 * Logs the sync error; onErrorReturn later turns the error into a value.
 */
final class UnitSyncErrorLogger implements Action1 {
        private static final UnitSyncErrorLogger instance = new UnitSyncErrorLogger();

        private UnitSyncErrorLogger() { }

        public static Action1 getInstance() {
            return instance;
        }

        @Override
        public void call(Object p1) {
            // The argument must be a Throwable, or the cast throws ClassCastException.
            ErrorReporter.logError((Throwable)p1);
        }
    }
