/*
 * Shared predicate for bindEntries that keeps entries whose getHasChanged value is true. As a
 * result, ChangesHeadsUpAction receives only the changed entries of the day being bound.
 */
package au.edu.drarinex.msa.presentation.adapters;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class ChangedEntryFilter implements Func1 {
    private static final ChangedEntryFilter INSTANCE = new ChangedEntryFilter();

    private ChangedEntryFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((StudyCalendarEntry)o).getHasChanged();
    }
}
