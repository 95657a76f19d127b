/*
 * Raw Rx Func1 that lets a stream of Units be mapped to whatever outlineFor returns for each one.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

/**
 * Maps each Unit through outlineFor on the UserDataSource given to create. Each instance is tied
 * to that one source.
 */
final class UnitOutlineLoader implements Func1
{
    private final UserDataSource database;

    private UnitOutlineLoader(UserDataSource database) {
        this.database = database;
    }

    public static Func1 create(UserDataSource database) {
        return new UnitOutlineLoader(database);
    }

    @Override
    public Object call(Object unit) {
        // The cast makes a non-Unit element throw ClassCastException, and a null source given to
        // create only fails here, at the first call.
        return database.outlineFor((Unit) unit);
    }
}
