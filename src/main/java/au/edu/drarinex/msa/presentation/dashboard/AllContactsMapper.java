/*
 * Wraps the static ContactsFragment.loadAllContacts as an Rx Func1 that maps each emitted list
 * through a fixed repository.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import au.edu.drarinex.msa.sync.ContactRepository;

import rx.functions.Func1;

/**
 * Holds only the repository, not a fragment, because loadAllContacts is static.
 */
final class AllContactsMapper implements Func1 {
    // Classwide private variables
    private final ContactRepository repository;
    // Constructor
    private AllContactsMapper(ContactRepository repository) {
        this.repository = repository;
    }
    // Factory method
    public static Func1 create(ContactRepository repository) {
        // Makes a new mapper on each call, bound to the repository given here.
        return new AllContactsMapper(repository);
    }

    @Override
    public Object call(Object object) {
        // A non-List emission fails this cast.
        return ContactsFragment.loadAllContacts(repository, (List)object);
    }
}
