/*
 * Links a unit outline to a contact as its own Sugar ORM row, stamped on save() with the current
 * user, in the same way that UnitOutlineAssessment links assessments.
 */
package au.edu.drarinex.msa.data.models;

import au.edu.drarinex.msa.MSA;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class UnitOutlineContact extends SugarRecord {

    private User user;
    private UnitOutline unitOutline;
    private Contact contact;

    public UnitOutlineContact() {
    }

    public UnitOutlineContact(UnitOutline unitOutline, Contact contact) {
        this.unitOutline = unitOutline;
        this.contact = contact;
    }

    /**
     * One contact per link row for the outline; an outline with no links gives an empty list.
     */
    public static List<Contact> getContactsFor(UnitOutline unitOutline) {
        List<UnitOutlineContact> links = UnitOutlineContact.find(UnitOutlineContact.class, "unit_outline = ?", unitOutline.getId().toString());

        List<Contact> contacts = new ArrayList<>();

        for (UnitOutlineContact link : links) {
            contacts.add(link.getContact());
        }

        return contacts;
    }

    /**
     * Removes only the link rows for this pair; the Contact row is kept.
     */
    public static void deleteFor(UnitOutline unitOutline, Contact contact) {
        deleteAll(UnitOutlineContact.class, "unit_outline = ? and contact = ?", unitOutline.getId().toString(), contact.getId().toString());
    }

    public static void deleteFor(UnitOutline unitOutline) {
        // Calls the inherited static deleteAll with UnitOutlineContact.class, so it removes this
        // outline's contact link rows only; unlike the assessment version, the Contact rows stay.
        UnitOutlineAssessment.deleteAll(UnitOutlineContact.class, "unit_outline = ?", String.valueOf(unitOutline.getId()));
    }

    /**
     * Deletes the Contact row behind every link first, while the links still reach them, then
     * clears the link table.
     */
    public static void deleteAll() {
        List<UnitOutlineContact> a = UnitOutlineContact.listAll(UnitOutlineContact.class);

        for (UnitOutlineContact s : a) {
            if (s.contact != null) {
                s.contact.delete();
            }
        }

        SugarRecord.deleteAll(UnitOutlineContact.class);
    }

    public UnitOutline getUnitOutline() {
        return unitOutline;
    }

    public void setUnitOutline(UnitOutline unitOutline) {
        this.unitOutline = unitOutline;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public long save() {
        user = MSA.getInstance().getAccountManager().getCurrentUser();
        return super.save();
    }
}
