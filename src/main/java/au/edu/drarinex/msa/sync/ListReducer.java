package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class ListReducer implements Func1<List<StudyCalendarEntry>, Boolean> {

    // Static singleton instance
    private static final ListReducer INSTANCE = new ListReducer();

    // Private constructor prevents instantiation
    private ListReducer() {
    }

    public static Func1<List<StudyCalendarEntry>, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(List<StudyCalendarEntry> list) {
        // Maps a completed entry list to true via CalendarRepository.acceptStudyList.
        return CalendarRepository.acceptStudyList(list);
    }
}
