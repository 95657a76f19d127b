/*
 * Single shared, stateless Func1 that returns whatever UserDataSource.notFoundAsEmpty gives for
 * each Throwable; the recovery rule lives entirely in that method.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class ErrorRecoveryMapper implements Func1
{
    private static final ErrorRecoveryMapper instance = new ErrorRecoveryMapper();

    private ErrorRecoveryMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object error) {
        return UserDataSource.notFoundAsEmpty((Throwable) error);
    }
}
