/*
 * Stateless Func1 predicate used in loadUnitContacts that passes only non-null outlines, via
 * ContactRepository.hasOutline.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Func1;

final class UnitOutlineValidFilter implements Func1<UnitOutline, Boolean> {

    // Static singleton instance
    private static final UnitOutlineValidFilter INSTANCE = new UnitOutlineValidFilter();

    // Private constructor prevents instantiation
    private UnitOutlineValidFilter() {
    }

    public static Func1<UnitOutline, Boolean> getInstance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(UnitOutline outline) {
        // With the null dropped, a unit without an outline adds no contacts instead of failing.
        return ContactRepository.hasOutline(outline);
    }
}
