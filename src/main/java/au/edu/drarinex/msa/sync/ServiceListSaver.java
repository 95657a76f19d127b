/*
 * Action bound to a CalendarRepository and a cache key at creation; each list of study calendar
 * entries it receives is passed to cacheStudyEntries under that same key, so a different key needs
 * a new instance from create.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;

import rx.functions.Action1;

final class ServiceListSaver implements Action1<List<StudyCalendarEntry>> {
    private final CalendarRepository service;
    private final String key;

    public static Action1<List<StudyCalendarEntry>> create(CalendarRepository service,
                                                                             String key)
    {
        return new ServiceListSaver(service, key);
    }

    private ServiceListSaver(CalendarRepository service,
                             String key)
    {
        this.service = service;
        this.key = key;
    }

    @Override
    public void call(List<StudyCalendarEntry> studyCalendarEntries)
    {
        service.cacheStudyEntries(key, studyCalendarEntries);
    }
}
