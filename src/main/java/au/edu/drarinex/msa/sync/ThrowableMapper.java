/*
 * The shared instance is created eagerly with the class. A non-Throwable argument fails the cast
 * before outlineSyncErrorToFalse runs, so that error surfaces from this mapper.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

/**
 * Stateless adapter returning UserDataSource.outlineSyncErrorToFalse for each Throwable.
 */
final class ThrowableMapper implements Func1
{
    private static final ThrowableMapper instance = new ThrowableMapper();

    private ThrowableMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object error) {
        return UserDataSource.outlineSyncErrorToFalse((Throwable) error);
    }
}
