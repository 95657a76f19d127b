package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import java.util.List;

import rx.functions.Func1;

final class ListCountMapper implements Func1<List<List<StudyCalendarEntry>>, Integer> {

    // Static singleton instance
    private static final ListCountMapper INSTANCE = new ListCountMapper();

    // Private constructor prevents instantiation
    private ListCountMapper() {
    }

    public static Func1<List<List<StudyCalendarEntry>>, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer call(List<List<StudyCalendarEntry>> lists) {
        // Reduces a list of entry lists to one Integer via CalendarRepository.countList; a
        // stateless shared instance serves every pipeline.
        return CalendarRepository.countList(lists);
    }
}
