package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.sync.UserDataSource;

import rx.functions.Func1;

/**
 * Carries unitSync so that loadContactsForYear receives it together with each emitted Integer.
 */
final class DbIntegerMapper implements Func1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    private final UserDataSource unitSync;
    // Constructor
    private DbIntegerMapper(ContactsFragment fragment, UserDataSource unitSync) {
        this.fragment = fragment;
        this.unitSync = unitSync;
    }
    // Factory method
    public static Func1 create(ContactsFragment fragment, UserDataSource unitSync) {
        return new DbIntegerMapper(fragment, unitSync);
    }

    @Override
    public Object call(Object object) {
        // A non-Integer emission fails this cast.
        return this.fragment.loadContactsForYear(unitSync, (Integer)object);
    }
}
