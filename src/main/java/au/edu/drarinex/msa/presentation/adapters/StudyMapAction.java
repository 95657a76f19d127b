/*
 * Final subscriber of the study pipeline in loadRange. It receives the day-keyed multimap that
 * toMultimap emits and stores it with setStudyMap, replacing the whole previous map.
 */
package au.edu.drarinex.msa.presentation.adapters;

import java.util.Map;

import rx.functions.Action1;

final class StudyMapAction implements Action1 {
    private final PlannerDayAdapter adapter;

    private StudyMapAction(PlannerDayAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(PlannerDayAdapter adapter) {
        return new StudyMapAction(adapter);
    }

    @Override
    public void call(Object o) {
        adapter.setStudyMap((Map) o);
    }
}
