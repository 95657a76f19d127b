/*
 * Rx callback for the unit lookup made after a study-period change; the emitted list replaces the
 * current adapter's contents through UnitOverviewFragment.updateUnitList.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

final class UpdateUnitListAction implements Action1 {
    private final UnitOverviewFragment presenter;

    private UpdateUnitListAction(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create (final UnitOverviewFragment presenter) {
        return new UpdateUnitListAction(presenter);
    }

    @Override
    public void call (final Object p1) {
        presenter.updateUnitList((List)p1);
    }
}
