/*
 * An RxJava retryWhen-style handler that maps each upstream error to a delayed timer, or to the
 * error itself once the count limit is hit. call adapts the raw Func1 interface by forwarding to
 * retryOnError.
 */
package au.edu.drarinex.msa.data.sync;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1
{
    private final int maxAttempts;
    private final int delayMillis;
    /**
     * Counts errors across every use of this instance; nothing resets it after construction.
     */
    private int retryCount;

    @Override
    public Object call(Object o) {
        return retryOnError((Observable) o);
    }

    public RetryWithDelay(int maxAttempts, int delayMillis) {
        this.maxAttempts = maxAttempts;
        this.delayMillis = delayMillis;
        retryCount = 0;
    }

    public Observable<?> retryOnError(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(final Throwable e) {
                // With maxAttempts 3, errors one and two give counts 1 and 2, each below 3, so a
                // timer of delayMillis is emitted and the source is resubscribed. Error three
                // gives count 3, and the error is passed on.
                if (++retryCount < maxAttempts)
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                else
                    return Observable.error(e);
            }
        });
    }
}
