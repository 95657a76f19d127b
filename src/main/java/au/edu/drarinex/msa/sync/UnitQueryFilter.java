package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

/**
 * Keeps the archived flag and query given to create. Unlike the shared adapters, every create call
 * returns a new instance bound to those two values.
 */
final class UnitQueryFilter implements Func1
{
    private final boolean archived;
    private final String query;

    private UnitQueryFilter(boolean archived, String query) {
        this.archived = archived;
        this.query = query;
    }

    public static Func1 create(boolean archived, String query) {
        return new UnitQueryFilter(archived, query);
    }

    @Override
    public Object call(Object unit) {
        return UserDataSource.matchesYearOrForce(archived, query, (Unit) unit);
    }
}
