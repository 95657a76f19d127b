package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

/**
 * Keeps the show-all flag and year given to create. Unlike the shared adapters, every create call
 * returns a new instance bound to those two values.
 */
final class UnitQueryFilter implements Func1
{
    private final boolean showAll;
    private final String year;

    private UnitQueryFilter(boolean showAll, String year) {
        this.showAll = showAll;
        this.year = year;
    }

    public static Func1 create(boolean showAll, String year) {
        return new UnitQueryFilter(showAll, year);
    }

    @Override
    public Object call(Object unit) {
        return UserDataSource.matchesYearOrForce(showAll, year, (Unit) unit);
    }
}
