/*
 * Singleton flatMap function that turns a list of presentations into an Observable emitting each
 * element in list order, so the lectures pipeline can filter them one by one and gather the
 * survivors again with toList.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.Presentation;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservableFunc implements Func1<List<Presentation>, Observable<Presentation>> {

    private static final ListToObservableFunc instance;
    static { instance = new ListToObservableFunc(); }

    private ListToObservableFunc() {

    }

    public static Func1<List<Presentation>, Observable<Presentation>> getInstance() {
        return instance;
    }

    @Override
    public Observable<Presentation> call(final List<Presentation> list) {
        return Observable.from(list);
    }

}
