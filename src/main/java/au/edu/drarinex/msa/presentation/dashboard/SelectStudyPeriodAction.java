/*
 * Callback handed to populateRadioGroup; the chosen code, cast to String, goes to
 * UnitOverviewFragment.onStudyPeriodSelected, which updates the title and queries the units again.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Action1;

final class SelectStudyPeriodAction implements Action1 {
    private final UnitOverviewFragment presenter;

    private SelectStudyPeriodAction(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create (final UnitOverviewFragment presenter) {
        return new SelectStudyPeriodAction(presenter);
    }

    @Override
    public void call (final Object p1) {
        presenter.onStudyPeriodSelected((String)p1);
    }
}
