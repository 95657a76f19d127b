package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Func1;

/**
 * Stateless adapter returning UserDataSource.isOutlinePresent for each UnitOutline. The single
 * instance is shared.
 */
final class UnitOutlineMapper implements Func1
{
    private static final UnitOutlineMapper instance = new UnitOutlineMapper();

    private UnitOutlineMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object outline) {
        return UserDataSource.isOutlinePresent((UnitOutline) outline);
    }
}
