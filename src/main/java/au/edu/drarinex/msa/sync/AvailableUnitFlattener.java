/*
 * Lets flatMap spread each emitted list of units into single emissions.
 */
package au.edu.drarinex.msa.sync;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a List into an Observable that emits each element in list order. It holds no state, so one
 * instance is shared.
 */
final class AvailableUnitFlattener implements Func1
{
    private static final AvailableUnitFlattener instance = new AvailableUnitFlattener();

    private AvailableUnitFlattener() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object units) {
        // A value that is not a List throws here, and an empty list gives an Observable that
        // completes at once.
        return Observable.from((List) units);
    }
}
