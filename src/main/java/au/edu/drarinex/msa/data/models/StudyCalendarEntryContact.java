/*
 * Join rows that link a calendar entry to a contact, each stamped with the current account when it
 * is saved. Every lookup and delete matches on the entry's database id, so an entry with no id
 * gets an empty list or no action. save() first checks for an existing link with the same entry
 * and contact and returns -1 without writing if one is found. deleteAll removes the linked Contact
 * rows as well as the link rows.
 */
package au.edu.drarinex.msa.data.models;

import au.edu.drarinex.msa.MSA;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class StudyCalendarEntryContact extends SugarRecord {
    private StudyCalendarEntry studyCalendarEntry;

    private Contact contact;

    private User user;

    public StudyCalendarEntryContact() {}

    public StudyCalendarEntryContact(StudyCalendarEntry studyCalendarEntry, Contact contact) {
        this.contact = contact;
        this.studyCalendarEntry = studyCalendarEntry;
    }

    /* Getters/Setters */

    public StudyCalendarEntry getStudyCalendarEntry() {
        return studyCalendarEntry;
    }

    public Contact getContact() {
        return contact;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * An instance method that never uses this; the contact must have a database id, since that id
     * is turned into a string.
     */
    public List<StudyCalendarEntryContact> find(StudyCalendarEntry entry, Contact contact) {
        return entry.getId() == null
                ? new ArrayList<>()
                : StudyCalendarEntryContact.find(StudyCalendarEntryContact.class,
                "contact = ? and study_calendar_entry = ?", contact.getId().toString(), entry.getId().toString());
    }

    /**
     * Retrieves contacts for a specific study calendar entry
     */
    public static List<Contact> getContactsFor(StudyCalendarEntry studyCalendarEntry) {
        List<Contact> contacts = new ArrayList<>();

        // An entry with no database id has no stored links, so the result is an empty list.
        if (studyCalendarEntry.getId() != null) {
            List<StudyCalendarEntryContact> studyCalendarEntryContacts =
                    find(StudyCalendarEntryContact.class, "study_calendar_entry = ?", studyCalendarEntry.getId().toString());

            // Retrieve staff contacts for calendar entry
            for (StudyCalendarEntryContact studyCalendarContact :
                    studyCalendarEntryContacts) {
                Contact c = studyCalendarContact.getContact();
                contacts.add(c);
            }
        }

        return contacts;
    }

    /**
     * Deletes contact for a specified study calendar entry
     */
    public static void deleteFor(StudyCalendarEntry studyCalendarEntry, Contact contact) {
        if (studyCalendarEntry.getId() != null) {
            deleteAll(StudyCalendarEntryContact.class,
                    "study_calendar_entry = ? and contact = ?", studyCalendarEntry.getId().toString(), contact.getId().toString());
        }
    }

    /**
     * Deletes all available entries and their associated contacts in current database
     */
    public static void deleteAll() {
        List<StudyCalendarEntryContact> contacts = listAll(StudyCalendarEntryContact.class);

        for (StudyCalendarEntryContact contact : contacts) {
            // Each linked Contact row is deleted before the links themselves, unlike
            // StudyCalendarEntry.delete, which removes only the links.
            contact.contact.delete();
        }

        deleteAll(StudyCalendarEntryContact.class);
    }

    @Override
    public long save() {
        // The current account is set before the check, even when the link already exists and
        // nothing is written.
        this.user = MSA.getInstance().getAccountManager().getCurrentUser();

        // Make sure that the relationship doesn't already exist
        List<StudyCalendarEntryContact> relationships = this.find(this.getStudyCalendarEntry(), this.getContact());
        // A link is written only if no row has the same entry and contact ids; otherwise -1 is
        // returned in place of a row id.
        if (relationships == null || relationships.size() == 0) {
            return super.save();
        }
        return -1;
    }
}
