/*
 * An Rx callback that casts each emitted value to UnitOutline and passes it to
 * StudyCalendarDetailsDialog.openUnitOutline; any other type throws ClassCastException.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import au.edu.drarinex.msa.data.models.UnitOutline;

import rx.functions.Action1;

final class UnitOutlineAction implements Action1 {
    private final StudyCalendarDetailsDialog fragment;

    private UnitOutlineAction(StudyCalendarDetailsDialog fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(StudyCalendarDetailsDialog fragment) {
        return new UnitOutlineAction(fragment);
    }

    @Override
    public void call(Object unitOutline) {
       fragment.openUnitOutline((UnitOutline) unitOutline);
    }
}
