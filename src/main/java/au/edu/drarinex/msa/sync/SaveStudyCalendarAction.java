package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Action1;

/**
 * Side-effect action passing each emitted entry to the static
 * CalendarRepository.mergeWithExisting; it holds no repository, hence the shared singleton.
 */
final class SaveStudyCalendarAction implements Action1<StudyCalendarEntry> {

    // Static singleton instance
    private static final SaveStudyCalendarAction INSTANCE = new SaveStudyCalendarAction();

    // Private constructor prevents instantiation
    private SaveStudyCalendarAction() {
    }

    public static Action1<StudyCalendarEntry> getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(StudyCalendarEntry filteredCalendarEntry) {
        CalendarRepository.mergeWithExisting(filteredCalendarEntry);
    }
}
