package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.services.dto.GetStudyEntriesResponse;

import rx.Observable;

import rx.functions.Func1;

/**
 * Stateless adapter turning a GetStudyEntriesResponse into study entries via
 * CalendarRepository.studyEntriesFrom; anything thrown there reaches subscribers as onError.
 */
final class StudyEntriesResponseMapper implements Func1<GetStudyEntriesResponse, Observable<StudyCalendarEntry>> {

    // Static singleton instance
    private static final StudyEntriesResponseMapper INSTANCE = new StudyEntriesResponseMapper();

    // Private constructor prevents instantiation
    private StudyEntriesResponseMapper() {
    }

    public static Func1<GetStudyEntriesResponse, Observable<StudyCalendarEntry>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<StudyCalendarEntry> call(GetStudyEntriesResponse response) {
        return CalendarRepository.studyEntriesFrom(response);
    }
}
