/*
 * Stateless Func1 predicate used in getUnitContacts to drop unit contacts whose full name is the
 * literal "null null", via ContactRepository.hasFullName.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.UnitContact;

import rx.functions.Func1;

final class ContactNameFilter implements Func1<UnitContact, Boolean> {

    // Static singleton instance
    private static final ContactNameFilter INSTANCE = new ContactNameFilter();

    // Private constructor prevents instantiation
    private ContactNameFilter() {
    }

    public static Func1<UnitContact, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(UnitContact unitContact) {
        // True keeps the contact; a null contact or name throws before the check.
        return ContactRepository.hasFullName(unitContact);
    }
}
