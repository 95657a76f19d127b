/*
 * Action1 bound to one Unit. Each UnitOutline it receives is stored against that unit through
 * UserDataSource.saveOutline, so each unit needs its own instance.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Action1;

final class OutlineSaver implements Action1
{
    private final Unit unit;

    private OutlineSaver(Unit unit) {
        this.unit = unit;
    }

    public static Action1 create(Unit unit) {
        return new OutlineSaver(unit);
    }

    @Override
    public void call(Object outline) {
        UserDataSource.saveOutline(unit, (UnitOutline) outline);
    }
}
