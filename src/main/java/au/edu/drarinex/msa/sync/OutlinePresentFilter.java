/*
 * Wraps the static UserDataSource.isOutlinePresent as a raw Func1 for use in an Rx filter step.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Func1;

/**
 * Stateless adapter returning UserDataSource.isOutlinePresent for each UnitOutline. The single
 * instance is shared.
 */
final class OutlinePresentFilter implements Func1
{
    private static final OutlinePresentFilter instance = new OutlinePresentFilter();

    private OutlinePresentFilter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object outline) {
        // A value that is not a UnitOutline fails this cast with ClassCastException.
        return UserDataSource.isOutlinePresent((UnitOutline) outline);
    }
}
