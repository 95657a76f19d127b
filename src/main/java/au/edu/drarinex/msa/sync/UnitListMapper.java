package au.edu.drarinex.msa.sync;

import java.util.List;

import rx.functions.Func1;

/**
 * Stateless adapter that hands the whole List to UserDataSource.isListLoaded. Input must be a List
 * or the cast throws.
 */
final class UnitListMapper implements Func1
{
    private static final UnitListMapper instance = new UnitListMapper();

    private UnitListMapper() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object list) {
        return UserDataSource.isListLoaded((List) list);
    }
}
