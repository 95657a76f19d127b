/*
 * flatMap function bound to one Unit; it receives the GUID map built from that unit's fresh
 * presentations and hands both to syncUnitPresentations, which deletes stored presentations absent
 * from the map and emits the map's values as one list.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.models.Unit;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

final class UnitPresentationsMapper implements Func1<Map<String, Presentation>, Observable> {
    private final Unit unit;

    public static Func1<Map<String, Presentation>, Observable> create(Unit unit)
    {
        return new UnitPresentationsMapper(unit);
    }

    private UnitPresentationsMapper(Unit unit)
    {
        this.unit = unit;
    }

    @Override
    public Observable call(Map<String, Presentation> stringPresentationMap)
    {
        return PresentationRepository.syncUnitPresentations(unit, stringPresentationMap);
    }
}
