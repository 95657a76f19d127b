/*
 * Wraps the static PresentationRepository.alwaysFalse as a typed Func1 from Throwable to Boolean,
 * usable as an error fallback.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

/**
 * Replaces an error with a single false, after which the stream completes.
 */
final class PresentationErrorToFalse implements Func1<Throwable, Boolean> {
    private static final PresentationErrorToFalse instance = new PresentationErrorToFalse();

    public static Func1<Throwable, Boolean> getInstance()
    {
        return instance;
    }

    private PresentationErrorToFalse()
    {
    }

    @Override
    public Boolean call(Throwable throwable)
    {
        // Returns whatever alwaysFalse gives for this error; the error is not logged here.
        return PresentationRepository.alwaysFalse(throwable);
    }
}
