/*
 * Func1 bound to one ContactRepository that, in getUnitContacts, turns each unit into the
 * Observable of its unit-tagged contacts from loadUnitContacts, for flatMap to merge.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitContact;

import rx.Observable;
import rx.functions.Func1;

final class UnitToContactsFunc implements Func1<Unit, Observable<UnitContact>> {

    private final ContactRepository repository;

    // No access to constructor, use factory method create
    private UnitToContactsFunc(ContactRepository repository) {
        this.repository = repository;
    }

    public static Func1<Unit, Observable<UnitContact>> create(ContactRepository repository) {
        return new UnitToContactsFunc(repository);
    }

    @Override
    public Observable<UnitContact> call(Unit unit) {
        // A unit with no outline yields an empty Observable, since loadUnitContacts filters out a
        // null outline.
        return repository.loadUnitContacts(unit);
    }
}
