/*
 * Adapts CalendarRepository.countUnitsByGroup to an Rx Func1, so a stream of unit lists can be
 * mapped to per-group unit counts using one map that is fixed when create builds the instance.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;
import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class UnitCountByGroupMapper implements Func1<List<Unit>, Map<StudyPeriodGroup, Integer>> {

    /**
     * Raw Map captured at creation and handed, with each emitted unit list, to
     * CalendarRepository.countUnitsByGroup to count the units of each group.
     */
    private final Map lookup;

    // No access to constructor, use factory method create
    private UnitCountByGroupMapper(Map lookup) {
        this.lookup = lookup;
    }

    public static Func1<List<Unit>, Map<StudyPeriodGroup, Integer>> create(Map lookup) {
        return new UnitCountByGroupMapper(lookup);
    }

    @Override
    public Map<StudyPeriodGroup, Integer> call(List<Unit> units) {
        // Hands the captured map over with every list, so the counting rules, including how an
        // empty list counts, live in countUnitsByGroup.
        return CalendarRepository.countUnitsByGroup(lookup, units);
    }
}
