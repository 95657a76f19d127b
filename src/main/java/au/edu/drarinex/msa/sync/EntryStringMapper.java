/*
 * Func1 that turns each emitted String into a deleteStudyEntryWithEtag call on one repository for
 * one study entry, both fixed by create.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class EntryStringMapper implements Func1
{
    private final CalendarRepository loader;
    private final StudyCalendarEntry entry;

    private EntryStringMapper(CalendarRepository loader, StudyCalendarEntry entry) {
        this.loader = loader;
        this.entry = entry;
    }

    public static Func1 create(CalendarRepository loader, StudyCalendarEntry entry) {
        return new EntryStringMapper(loader, entry);
    }

    @Override
    public Object call(Object body) {
        // The emitted value is cast to String and passed with the same entry on every call.
        return loader.deleteStudyEntryWithEtag(entry, (String)body);
    }
}
