/*
 * Click handler for a presenter's name. It keeps the adapter and the row's NamedContact from bind
 * time, and on click calls openPresenterContact, which opens ContactsActivity on that contact.
 */
package au.edu.drarinex.msa.presentation.adapters;

import android.view.View;

import au.edu.drarinex.msa.presentation.viewmodels.NamedContact;

final class PresenterClickListener implements View.OnClickListener {
    private final LecturePresenterAdapter adapter;
    private final NamedContact item;

    private PresenterClickListener(LecturePresenterAdapter adapter, NamedContact item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static View.OnClickListener create(LecturePresenterAdapter adapter, NamedContact item) {
        return new PresenterClickListener(adapter, item);
    }

    @Override
    public void onClick(View v) {
        adapter.openPresenterContact(this.item, v);
    }
}
