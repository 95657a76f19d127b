/*
 * Rx side-effect callback that stores each emitted list through
 * UnitOverviewFragment.setStudyPeriods, which must happen before loadUnitsForStudyPeriod reads
 * that field.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

final class SetAvailableYearsAction implements Action1 {
    private final UnitOverviewFragment presenter;

    private SetAvailableYearsAction(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create (final UnitOverviewFragment presenter) {
        return new SetAvailableYearsAction(presenter);
    }

    @Override
    public void call (final Object p1) {
        presenter.setStudyPeriods((List)p1);
    }
}
