/*
 * Wraps the static UserDataSource.isFrom2015 as a raw Func1 for use in filter-style operators.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func1;

/**
 * Stateless adapter applying UserDataSource.isFrom2015 to each Unit. A single shared instance is
 * reused.
 */
final class AvailableFrom2015Filter implements Func1
{
    private static final AvailableFrom2015Filter instance = new AvailableFrom2015Filter();

    private AvailableFrom2015Filter() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object unit) {
        // A value that is not a Unit fails this cast with ClassCastException.
        return UserDataSource.isFrom2015((Unit) unit);
    }
}
