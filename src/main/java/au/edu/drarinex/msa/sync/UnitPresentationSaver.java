/*
 * Action bound to one Unit at creation; every Presentation it receives is passed with that unit to
 * savePresentationForUnit, so loadPresentations creates a fresh instance per unit to attach
 * presentations to the right one.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Unit;

import rx.functions.Action1;

final class UnitPresentationSaver implements Action1<Presentation> {
    private final Unit unit;

    public static Action1<Presentation> create(Unit unit)
    {
        return new UnitPresentationSaver(unit);
    }

    private UnitPresentationSaver(Unit unit)
    {
        this.unit = unit;
    }

    @Override
    public void call(Presentation presentation)
    {
        PresentationRepository.savePresentationForUnit(unit, presentation);
    }
}
