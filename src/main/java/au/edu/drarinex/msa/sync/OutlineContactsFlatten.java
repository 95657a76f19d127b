/*
 * Stateless Func1 used by getContactsForUnit to flatten a unit outline into an Observable of its
 * contacts, emitted in the outline's list order.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.Observable;
import rx.functions.Func1;

final class OutlineContactsFlatten implements Func1<UnitOutline, Observable<Contact>> {

    // Static singleton instance
    private static final OutlineContactsFlatten INSTANCE = new OutlineContactsFlatten();

    // Private constructor prevents instantiation
    private OutlineContactsFlatten() {
    }

    public static Func1<UnitOutline, Observable<Contact>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Contact> call(UnitOutline outline) {
        // Runs after OutlineValidFilter has dropped null outlines, because outlineContactsList
        // dereferences the outline directly.
        return ContactRepository.outlineContactsList(outline);
    }
}
