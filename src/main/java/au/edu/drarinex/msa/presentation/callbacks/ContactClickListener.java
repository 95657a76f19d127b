/*
 * A click listener that holds one Contact and its StudyCalendarDetailsDialog. On click it forwards
 * both, with the clicked view, to openContact, so each contact row needs its own instance.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

import au.edu.drarinex.msa.data.models.Contact;

final class ContactClickListener implements View.OnClickListener {
    private final StudyCalendarDetailsDialog dialog;
    private final Contact contact;

    private ContactClickListener(StudyCalendarDetailsDialog dialog, Contact contact) {
        this.dialog = dialog;
        this.contact = contact;
    }

    public static android.view.View.OnClickListener create(StudyCalendarDetailsDialog dialog, Contact contact) {
        return new ContactClickListener(dialog, contact);
    }

    @Override
    public void onClick(View view) {
        this.dialog.openContact(contact, view);
    }
}
