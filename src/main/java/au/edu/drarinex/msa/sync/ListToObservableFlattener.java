/*
 * Shared flatMap function that emits each Presentation of a list one by one in list order;
 * loadPresentations puts it after extracting the response list, so every presentation is saved
 * individually before toMap collects them.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservableFlattener implements Func1<List<Presentation>, Observable<Presentation>> {
    private static final ListToObservableFlattener instance = new ListToObservableFlattener();

    public static Func1<List<Presentation>, Observable<Presentation>> getInstance()
    {
        return instance;
    }

    private ListToObservableFlattener()
    {
    }

    @Override
    public Observable<Presentation> call(List<Presentation> presentations)
    {
        return Observable.from(presentations);
    }
}
