/*
 * Func1 bound to a CalendarRepository and one StudyCalendarEntry. Each incoming String is passed
 * as the etag argument of updateStudyEntryWithEtag for that entry, and the method's result is
 * returned. A non-String item throws ClassCastException.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class StudyEntryLoader implements Func1
{
    private final CalendarRepository service;
    private final StudyCalendarEntry entry;

    private StudyEntryLoader(CalendarRepository service, StudyCalendarEntry entry) {
        this.service = service;
        this.entry = entry;
    }

    public static Func1 create(CalendarRepository service, StudyCalendarEntry entry) {
        return new StudyEntryLoader(service, entry);
    }

    @Override
    public Object call(Object response) {
        String result = (String) response;
        return service.updateStudyEntryWithEtag(this.entry, result);
    }
}
