package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

/**
 * Replaces an error with a single false, after which the stream completes.
 */
final class ErrorToFalse2 implements Func1<Throwable, Boolean> {
    private static final ErrorToFalse2 instance = new ErrorToFalse2();

    public static Func1<Throwable, Boolean> getInstance()
    {
        return instance;
    }

    private ErrorToFalse2()
    {
    }

    @Override
    public Boolean call(Throwable throwable)
    {
        return PresentationRepository.alwaysFalse(throwable);
    }
}
