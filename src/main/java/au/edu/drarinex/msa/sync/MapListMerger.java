package au.edu.drarinex.msa.sync;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class MapListMerger implements Func1<List<Integer>, Map<Integer, String>> {

    /**
     * Raw Map captured at creation and handed, with each emitted id list, to
     * CalendarRepository.mergeLists to build an id-to-string map.
     */
    private final Map lookup;

    // No access to constructor, use factory method create
    private MapListMerger(Map lookup) {
        this.lookup = lookup;
    }

    public static Func1<List<Integer>, Map<Integer, String>> create(Map lookup) {
        return new MapListMerger(lookup);
    }

    @Override
    public Map<Integer, String> call(List<Integer> flatIds) {
        return CalendarRepository.mergeLists(lookup, flatIds);
    }
}
