package au.edu.drarinex.msa.presentation.dashboard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards contact list clicks to ContactsFragment.onContactItemClick, passing all four arguments
 * unchanged.
 */
final class UnitItemClickListener2 implements AdapterView.OnItemClickListener {
    // Classwide private variables
    private final ContactsFragment fragment;
    // Constructor
    private UnitItemClickListener2(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static AdapterView.OnItemClickListener create(ContactsFragment fragment) {
        return new UnitItemClickListener2(fragment);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        this.fragment.onContactItemClick(adapterView, view, i, l);
    }
}
