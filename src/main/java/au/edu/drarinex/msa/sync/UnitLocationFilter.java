package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitLocationFilter implements Func1<Unit, Boolean> {

    private final Integer unitId;

    // No access to constructor, use factory method create
    private UnitLocationFilter(Integer unitId) {
        this.unitId = unitId;
    }

    public static Func1<Unit, Boolean> create(Integer unitId) {
        return new UnitLocationFilter(unitId);
    }

    @Override
    public Boolean call(Unit loc) {
        // Keeps a unit only when CalendarRepository.isAvailableYear accepts it against the unitId
        // captured at creation.
        return CalendarRepository.isAvailableYear(unitId, loc);
    }
}
