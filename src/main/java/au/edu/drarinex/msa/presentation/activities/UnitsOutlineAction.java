/*
 * Raw RxJava Action1 that binds a Unit at construction, casts each emitted value to UnitOutline
 * and passes both to UnitsActivity.showOutline.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Action1;

final class UnitsOutlineAction implements Action1 {
    private final UnitsActivity activity;
    /**
     * The Unit paired with every outline this action receives, fixed for the action's lifetime.
     */
    private final Unit unit;


    private UnitsOutlineAction(UnitsActivity activity, Unit unit) {
        this.activity = activity;
        this.unit = unit;
    }


    public static Action1 of(UnitsActivity activity, Unit unit) {
        return new UnitsOutlineAction(activity, unit);
    }


    @Override public void call(Object outline) {
        activity.showOutline(unit, (UnitOutline) outline);
    }
}
