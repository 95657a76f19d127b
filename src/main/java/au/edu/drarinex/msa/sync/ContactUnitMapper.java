package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitContact;

import rx.functions.Func1;

final class ContactUnitMapper implements Func1<Contact, UnitContact> {

    /**
     * The unit is fixed per mapper; loadUnitContacts builds one per unit so each contact is
     * tagged with its own unit.
     */
    private final Unit unit;

    // No access to constructor, use factory method create
    private ContactUnitMapper(Unit unit) {
        this.unit = unit;
    }

    public static Func1<Contact, UnitContact> create(Unit unit) {
        return new ContactUnitMapper(unit);
    }

    @Override
    public UnitContact call(Contact contact) {
        return ContactRepository.toUnitContact(unit, contact);
    }
}
