/*
 * A stateless singleton Func1 that casts its input to Boolean and returns
 * StudyEntryDialogFragment.syncObservableForUpdate for it, turning an add result into a sync
 * request Observable.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Func1;

// Func1
final class BooleanToObservableFunc implements Func1 {

    private static final BooleanToObservableFunc INSTANCE = new BooleanToObservableFunc();

    private BooleanToObservableFunc() {}

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return StudyEntryDialogFragment.syncObservableForUpdate((Boolean) o);
    }
}
