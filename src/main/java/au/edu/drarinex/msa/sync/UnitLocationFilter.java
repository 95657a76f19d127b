package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

final class UnitLocationFilter implements Func1<Unit, Boolean> {

    private final Integer year;

    // No access to constructor, use factory method create
    private UnitLocationFilter(Integer year) {
        this.year = year;
    }

    public static Func1<Unit, Boolean> create(Integer year) {
        return new UnitLocationFilter(year);
    }

    @Override
    public Boolean call(Unit unit) {
        // Keeps a unit only when CalendarRepository.isAvailableYear accepts it against the year
        // captured at creation.
        return CalendarRepository.isAvailableYear(year, unit);
    }
}
