/*
 * Value selector for the toMultimap step in loadRange. Each study entry is passed through
 * IdentityUtils.identity, and the result is what gets stored under the entry's day key.
 */
package au.edu.drarinex.msa.presentation.adapters;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.ui.IdentityUtils;

import rx.functions.Func1;

final class EntryValueFunc implements Func1 {
    private static final EntryValueFunc INSTANCE = new EntryValueFunc();

    private EntryValueFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return IdentityUtils.identity((StudyCalendarEntry)o);
    }
}
