/*
 * Rx function that casts each emitted value to UnitContact and returns the result of
 * ContactsFragment.matchesYear for that contact; a value of another type throws ClassCastException
 * before the call.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.UnitContact;

import rx.functions.Func1;

final class UnitContactMapper implements Func1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    // Constructor
    private UnitContactMapper(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Func1 create(ContactsFragment fragment) {
        return new UnitContactMapper(fragment);
    }

    @Override
    public Object call(Object object) {
        return this.fragment.matchesYear((UnitContact)object);
    }
}
