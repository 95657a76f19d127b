package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;
import au.edu.drarinex.msa.data.services.dto.GetStudyEntriesResponse;

import java.util.List;

import rx.functions.Func1;

/**
 * Stateless adapter turning a GetStudyEntriesResponse into academic entries via
 * CalendarRepository.parseAcademicEntries; anything thrown there reaches subscribers as onError.
 */
final class StudyEntriesResponseMapper implements Func1<GetStudyEntriesResponse, List<AcademicCalendarEntry>> {

    // Static singleton instance
    private static final StudyEntriesResponseMapper INSTANCE = new StudyEntriesResponseMapper();

    // Private constructor prevents instantiation
    private StudyEntriesResponseMapper() {
    }

    public static Func1<GetStudyEntriesResponse, List<AcademicCalendarEntry>> getInstance() {
        return INSTANCE;
    }

    @Override
    public List<AcademicCalendarEntry> call(GetStudyEntriesResponse response) {
        return CalendarRepository.parseAcademicEntries(response);
    }
}
