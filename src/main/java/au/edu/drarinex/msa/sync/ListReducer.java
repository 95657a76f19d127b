package au.edu.drarinex.msa.sync;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class ListReducer implements Func1<List<Map<Integer, String>>, Map<Integer, String>> {

    // Static singleton instance
    private static final ListReducer INSTANCE = new ListReducer();

    // Private constructor prevents instantiation
    private ListReducer() {
    }

    public static Func1<List<Map<Integer, String>>, Map<Integer, String>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Map<Integer, String> call(List<Map<Integer, String>> list) {
        // Combines a list of id-to-string maps into one map via CalendarRepository.reduceList; how
        // duplicate ids resolve is decided there.
        return CalendarRepository.reduceList(list);
    }
}
