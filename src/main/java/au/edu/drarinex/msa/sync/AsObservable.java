/*
 * Generic stateless Func1 that turns a list into an Observable emitting its items in list order,
 * the shape flatMap needs to flatten a stream of lists.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class AsObservable<T> implements Func1<List<T>, Observable<T>> {

    // Static singleton instance
    private static final AsObservable INSTANCE = new AsObservable();

    // Private constructor prevents instantiation
    private AsObservable() {
    }

    /**
     * One raw-typed singleton serves every T, as call keeps no per-type state.
     */
    public static <T> Func1<List<T>, Observable<T>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<T> call(List<T> entries) {
        return Observable.from(entries);
    }
}
