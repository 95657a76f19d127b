package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

import au.edu.drarinex.msa.data.models.Contact;

/**
 * Ties one contact to a click, so openContact receives both the contact and the clicked view.
 */
final class ContactClickListener implements View.OnClickListener {
    private final StudyCalendarDetailsDialog contact;
    private final Contact contact2;

    /**
     * The constructor is private; instances come only from create.
     */
    private ContactClickListener(StudyCalendarDetailsDialog contact, Contact contact2) {
        this.contact = contact;
        this.contact2 = contact2;
    }

    public static android.view.View.OnClickListener create(StudyCalendarDetailsDialog contact, Contact contact2) {
        return new ContactClickListener(contact, contact2);
    }

    @Override
    public void onClick(View view) {
        this.contact.openContact(contact2, view);
    }
}
