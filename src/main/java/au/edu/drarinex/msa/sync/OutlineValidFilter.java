/*
 * Stateless Func1 predicate used in getContactsForUnit that passes only non-null outlines, via
 * ContactRepository.hasOutlineForContacts.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Func1;

final class OutlineValidFilter implements Func1<UnitOutline, Boolean> {

    // Static singleton instance
    private static final OutlineValidFilter INSTANCE = new OutlineValidFilter();

    // Private constructor prevents instantiation
    private OutlineValidFilter() {
    }

    public static Func1<UnitOutline, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(UnitOutline outline) {
        // With the null dropped, toList in getContactsForUnit emits an empty list instead of
        // failing.
        return ContactRepository.hasOutlineForContacts(outline);
    }
}
