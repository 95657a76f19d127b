/*
 * Stateless shared action that saves each academic calendar entry it receives; the academic sync
 * calls it once per emitted element.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Action1;

final class AcademicEntrySaver implements Action1 {
    private static final AcademicEntrySaver instance = new AcademicEntrySaver();
    private AcademicEntrySaver() {}
    public static Action1 getInstance() { return instance; }

    @Override
    public void call(Object entry) {
        ((AcademicCalendarEntry) entry).save();
    }
}
