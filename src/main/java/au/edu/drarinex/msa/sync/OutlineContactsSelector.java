/*
 * Stateless Func1 used by loadUnitContacts to flatten a unit outline into an Observable of its
 * contacts, which ContactUnitMapper then tags with their unit.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.Observable;
import rx.functions.Func1;

final class OutlineContactsSelector implements Func1<UnitOutline, Observable<Contact>> {

    // Static singleton instance
    private static final OutlineContactsSelector INSTANCE = new OutlineContactsSelector();

    // Private constructor prevents instantiation
    private OutlineContactsSelector() {
    }

    public static Func1<UnitOutline, Observable<Contact>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Contact> call(UnitOutline outline) {
        // Runs after UnitOutlineValidFilter has dropped null outlines, because outlineContacts
        // dereferences the outline directly.
        return ContactRepository.outlineContacts(outline);
    }
}
