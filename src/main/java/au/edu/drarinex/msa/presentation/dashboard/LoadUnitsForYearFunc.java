/*
 * Rx mapping function that turns the loaded year list into the observable from
 * UnitOverviewFragment.loadUnitsForYear, so a flatMap can chain from years to the target year's
 * study periods.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Func1;

final class LoadUnitsForYearFunc implements Func1 {
    private final UnitOverviewFragment presenter;

    private LoadUnitsForYearFunc(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static Func1 create (final UnitOverviewFragment presenter) {
        return new LoadUnitsForYearFunc(presenter);
    }

    @Override
    public Object call (final Object p1) {
        return presenter.loadUnitsForYear((List)p1);
    }
}
