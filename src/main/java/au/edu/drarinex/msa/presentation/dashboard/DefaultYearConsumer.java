/*
 * Turns a fragment method into an Rx Action1 so that a subscription can deliver the default year
 * to ContactsFragment.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted Integer to ContactsFragment.setDefaultYear.
 */
final class DefaultYearConsumer implements Action1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    // Constructor
    private DefaultYearConsumer(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Action1 create(ContactsFragment fragment) {
        // Makes a new consumer on each call, bound to the fragment given.
        return new DefaultYearConsumer(fragment);
    }

    @Override
    public void call(Object object) {
        // A non-Integer emission fails this cast.
        this.fragment.setDefaultYear((Integer)object);
    }
}
