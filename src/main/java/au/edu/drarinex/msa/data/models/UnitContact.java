/*
 * Holds one contact and one unit side by side, both set only by the constructor and read back
 * through getters.
 */
package au.edu.drarinex.msa.data.models;

/**
 * Pairs a contact with a unit
 */
public class UnitContact {

    private Contact contact;
    private Unit unit;

    /**
     * Neither argument is checked, so a null contact or unit is stored and returned as given.
     */
    public UnitContact(Contact contact, Unit unit) {
        this.contact = contact;
        this.unit = unit;
    }

    public Unit getUnit() {
        return unit;
    }

    public Contact getContact() {
        return contact;
    }

}
