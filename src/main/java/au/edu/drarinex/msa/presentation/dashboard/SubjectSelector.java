/*
 * Holds no state, so one instance is shared. Each StudyCalendarEntry is replaced by its
 * getSubject() value, and any other element type throws ClassCastException.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class SubjectSelector implements Func1 {

    private static final SubjectSelector INSTANCE;

    static {
        INSTANCE = new SubjectSelector();
    }

    private SubjectSelector() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return ((StudyCalendarEntry) value).getSubject();
    }
}
