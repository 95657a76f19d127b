/*
 * Rx side-effect callback that passes the sorted year list to UnitOverviewFragment.onYearsLoaded,
 * which fills the archived years and sets the default target year before the chain fetches study
 * periods.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

final class YearsLoadedAction implements Action1 {
    private final UnitOverviewFragment presenter;

    private YearsLoadedAction(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create (final UnitOverviewFragment presenter) {
        return new YearsLoadedAction(presenter);
    }

    @Override
    public void call (final Object p1) {
        presenter.onYearsLoaded((List<Integer>)p1);
    }
}
