/*
 * Action bound to one StudyCalendarEntry at creation; when an AddStudyEntryResponse arrives it
 * passes that entry and the response to CalendarRepository.setGuidFromResponse, so each entry
 * needs its own instance from create.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.services.dto.AddStudyEntryResponse;

import rx.functions.Action1;

final class CalendarEntrySaver implements Action1<AddStudyEntryResponse> {
    private final StudyCalendarEntry entry;

    public static Action1<AddStudyEntryResponse> create(StudyCalendarEntry entry)
    {
        return new CalendarEntrySaver(entry);
    }

    private CalendarEntrySaver(StudyCalendarEntry entry)
    {
        this.entry = entry;
    }

    @Override
    public void call(AddStudyEntryResponse addStudyEntryResponse)
    {
        CalendarRepository.setGuidFromResponse(entry, addStudyEntryResponse);
    }
}
