/*
 * Used by flatMap in loadRange to turn each list of study entries from the repository into an
 * Observable that emits the entries one at a time. This lets toMultimap group them individually.
 */
package au.edu.drarinex.msa.presentation.adapters;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class ListToObservableFunc implements Func1 {
    private static final ListToObservableFunc INSTANCE = new ListToObservableFunc();

    private ListToObservableFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return Observable.from((List<StudyCalendarEntry>)o);
    }
}
