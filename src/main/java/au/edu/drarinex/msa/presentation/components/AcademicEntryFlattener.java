/*
 * Shared stateless function, suited to flatMap, that turns a List value into an Observable that
 * emits its elements in list order.
 */
package au.edu.drarinex.msa.presentation.components;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns each emitted list of academic calendar entries into a stream of its entries.
 */
final class AcademicEntryFlattener implements Func1
{
    private static final AcademicEntryFlattener INSTANCE = new AcademicEntryFlattener();

    private AcademicEntryFlattener()
    {

    }

    public static Func1 instance()
    {
        return INSTANCE;
    }

    @Override public Object call(final Object o)
    {
        // Any value that is not a List fails here with ClassCastException.
        return Observable.from(((List) o));
    }
}
