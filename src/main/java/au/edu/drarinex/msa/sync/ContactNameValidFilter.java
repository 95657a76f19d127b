/*
 * Stateless Func1 predicate used in getContactsForUnit to drop contacts whose full name is the
 * literal "null null", via ContactRepository.hasContactFullName.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Contact;

import rx.functions.Func1;

final class ContactNameValidFilter implements Func1<Contact, Boolean> {

    // Static singleton instance
    private static final ContactNameValidFilter INSTANCE = new ContactNameValidFilter();

    // Private constructor prevents instantiation
    private ContactNameValidFilter() {
    }

    public static Func1<Contact, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(Contact contact) {
        // True keeps the contact; a null name throws before the check.
        return ContactRepository.hasContactFullName(contact);
    }
}
