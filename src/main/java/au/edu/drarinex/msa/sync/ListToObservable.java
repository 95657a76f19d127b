/*
 * Shared flatMap function that turns a List of Units into an Observable emitting each Unit in list
 * order, so refreshPresentations can filter and load presentations unit by unit.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservable implements Func1<List<Unit>, Observable<Unit>> {
    private static final ListToObservable instance = new ListToObservable();

    public static Func1<List<Unit>, Observable<Unit>> getInstance()
    {
        return instance;
    }

    private ListToObservable()
    {
    }

    @Override
    public Observable<Unit> call(List<Unit> units)
    {
        return Observable.from(units);
    }
}
