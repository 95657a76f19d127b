/*
 * Holds no state, so one instance is shared. Each StudyCalendarEntry is replaced by its
 * getHasChanged() value, and any other element type throws ClassCastException.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class HasChangedSelector implements Func1 {

    private static final HasChangedSelector INSTANCE;

    static {
        INSTANCE = new HasChangedSelector();
    }

    private HasChangedSelector() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return ((StudyCalendarEntry) value).getHasChanged();
    }
}
