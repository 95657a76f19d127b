/*
 * Lets ContactsFragment receive contact list clicks without implementing the listener interface
 * itself.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards contact list clicks to ContactsFragment.onContactItemClick, passing all four arguments
 * unchanged.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    // Classwide private variables
    private final ContactsFragment fragment;
    // Constructor
    private ContactItemClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static AdapterView.OnItemClickListener create(ContactsFragment fragment) {
        return new ContactItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // As in AdapterView.OnItemClickListener, i is the clicked position in the adapter and l is
        // that row's id.
        this.fragment.onContactItemClick(adapterView, view, i, l);
    }
}
