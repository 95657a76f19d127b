package au.edu.drarinex.msa.sync;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a List into an Observable that emits each element in list order. It holds no state, so one
 * instance is shared.
 */
final class UnitContactsToObservable implements Func1
{
    private static final UnitContactsToObservable instance = new UnitContactsToObservable();

    private UnitContactsToObservable() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object units) {
        return Observable.from((List) units);
    }
}
