/*
 * Turns a fragment method into an Rx Action1, so a subscription can deliver loaded contact lists
 * to ContactsFragment.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

/**
 * Action1 that passes each emitted List to ContactsFragment.onContactsLoaded.
 */
final class ContactsLoadedConsumer implements Action1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    // Constructor
    private ContactsLoadedConsumer(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Action1 create(ContactsFragment fragment) {
        // Makes a new consumer on each call, holding the fragment for as long as the consumer is
        // referenced.
        return new ContactsLoadedConsumer(fragment);
    }

    @Override
    public void call(Object object) {
        // A non-List emission fails this cast.
        this.fragment.onContactsLoaded((List)object);
    }
}
