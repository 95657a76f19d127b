/*
 * Shared, stateless Func1 that turns a List into an Observable emitting its elements one by one,
 * in list order.
 */
package au.edu.drarinex.msa.sync;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservableMapper implements Func1
{
    private static final ListToObservableMapper instance = new ListToObservableMapper();

    private ListToObservableMapper() {}

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object list) {
        return Observable.from((List)list);
    }
}
