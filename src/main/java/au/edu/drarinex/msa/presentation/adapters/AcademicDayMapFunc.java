/*
 * Singleton RxJava function that turns the academic entry list from the repository into the
 * day-keyed map built by PlannerDayAdapter.mapAcademicByDay, ready for AcademicMapAction.
 */
package au.edu.drarinex.msa.presentation.adapters;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import java.util.List;

import rx.functions.Func1;

final class AcademicDayMapFunc implements Func1 {
    private static final AcademicDayMapFunc INSTANCE = new AcademicDayMapFunc();

    private AcademicDayMapFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return PlannerDayAdapter.mapAcademicByDay((List<AcademicCalendarEntry>)o);
    }
}
