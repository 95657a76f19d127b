/*
 * Wraps UserDataSource.compareByFacultyAndCode as a raw Rx Func2, so Rx code can compare two Units
 * with it.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Func2;

/**
 * Stateless adapter passing both Units to UserDataSource.compareByFacultyAndCode. One shared
 * instance serves every caller.
 */
final class UnitFacultyCodeComparator implements Func2
{
    private static final UnitFacultyCodeComparator instance = new UnitFacultyCodeComparator();

    private UnitFacultyCodeComparator() {
    }

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object a, Object b) {
        // Both arguments are cast to Unit, so any other argument type throws ClassCastException.
        return UserDataSource.compareByFacultyAndCode((Unit) a, (Unit) b);
    }
}
