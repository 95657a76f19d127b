package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.sync.UnitSync;

import rx.functions.Func1;

/**
 * Carries unitSync so that loadContactsForYear receives it together with each emitted Integer.
 */
final class DbIntegerMapper implements Func1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    private final UnitSync unitSync;
    // Constructor
    private DbIntegerMapper(ContactsFragment fragment, UnitSync unitSync) {
        this.fragment = fragment;
        this.unitSync = unitSync;
    }
    // Factory method
    public static Func1 create(ContactsFragment fragment, UnitSync unitSync) {
        return new DbIntegerMapper(fragment, unitSync);
    }

    @Override
    public Object call(Object object) {
        // A non-Integer emission fails this cast.
        return this.fragment.loadContactsForYear(unitSync, (Integer)object);
    }
}
