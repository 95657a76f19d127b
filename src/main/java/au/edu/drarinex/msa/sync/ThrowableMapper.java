package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

/**
 * Stateless adapter returning UserDataSource.isNotRetryable for each Throwable it receives.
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
        return UserDataSource.isNotRetryable((Throwable) error);
    }
}
