/*
 * Final subscriber of the academic pipeline in loadRange: it casts the emitted day map and stores
 * it through setAcademicMap, replacing the previous map.
 */
package au.edu.drarinex.msa.presentation.adapters;

import java.util.Map;

import rx.functions.Action1;

final class AcademicMapAction implements Action1 {
    private final PlannerDayAdapter adapter;

    private AcademicMapAction(PlannerDayAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(PlannerDayAdapter adapter) {
        return new AcademicMapAction(adapter);
    }

    @Override
    public void call(Object o) {
        adapter.setAcademicMap((Map) o);
    }
}
