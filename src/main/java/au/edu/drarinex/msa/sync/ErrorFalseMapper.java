/*
 * Stateless shared function used by syncStudentUnits' onErrorReturn. It passes any Throwable to
 * UserDataSource.unitSyncErrorToFalse, which returns false, so a failed sync ends with false
 * instead of an error.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class ErrorFalseMapper implements Func1 {
        private static final ErrorFalseMapper instance = new ErrorFalseMapper();

        private ErrorFalseMapper() { }

        public static Func1 getInstance() {
            return instance;
        }

        @Override
        public Object call(Object p1) {
            return UserDataSource.unitSyncErrorToFalse((Throwable)p1);
        }
    }
