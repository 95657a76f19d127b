/*
 * Rx callback that passes each emitted value, cast to a List, to
 * PortalFragment.showRecentContacts, keeping a reference to that fragment while subscribed.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

final class ContactsListConsumer implements Action1 {
    // Classwide private variables
    private final PortalFragment fragment;
    // Constructor
    private ContactsListConsumer(PortalFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Action1 create(PortalFragment fragment) {
        return new ContactsListConsumer(fragment);
    }

    @Override
    public void call(Object object) {
        // A value that is not a List throws ClassCastException here, before the fragment is
        // called.
        this.fragment.showRecentContacts((List)object);
    }
}
