/*
 * Rx function that casts each emitted value to UnitContact and returns what
 * ContactsFragment.matchesFaculty yields for it; any other type throws ClassCastException before
 * the fragment is called.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.UnitContact;

import rx.functions.Func1;

final class UnitContactSelector implements Func1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    // Constructor
    private UnitContactSelector(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Func1 create(ContactsFragment fragment) {
        return new UnitContactSelector(fragment);
    }

    @Override
    public Object call(Object object) {
        return this.fragment.matchesFaculty((UnitContact)object);
    }
}
