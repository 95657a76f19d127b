package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class AsObservableOutlines implements Func1<List<Unit>, Observable<Unit>> {

    // Static singleton instance
    private static final AsObservableOutlines INSTANCE = new AsObservableOutlines();

    // Private constructor prevents instantiation
    private AsObservableOutlines() {
    }

    public static Func1<List<Unit>, Observable<Unit>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Unit> call(List<Unit> units) {
        // Emits each unit in list order, then completes; an empty list completes with no
        // emissions.
        return Observable.from(units);
    }
}
