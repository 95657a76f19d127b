package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.sync.UserDataSource;

import rx.functions.Func1;

/**
 * Carries dataSource so that loadContactsForYear receives it together with each emitted Integer.
 */
final class DbIntegerMapper implements Func1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    private final UserDataSource dataSource;
    // Constructor
    private DbIntegerMapper(ContactsFragment fragment, UserDataSource dataSource) {
        this.fragment = fragment;
        this.dataSource = dataSource;
    }
    // Factory method
    public static Func1 create(ContactsFragment fragment, UserDataSource dataSource) {
        return new DbIntegerMapper(fragment, dataSource);
    }

    @Override
    public Object call(Object object) {
        // A non-Integer emission fails this cast.
        return this.fragment.loadContactsForYear(dataSource, (Integer)object);
    }
}
