/*
 * Rx callback for the sync status stream: each emitted Boolean goes to
 * UnitOverviewFragment.onRefreshRequested, which reloads years and units whatever the value.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Action1;

final class RefreshAction implements Action1 {
    private final UnitOverviewFragment presenter;

    private RefreshAction(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static Action1 create (final UnitOverviewFragment presenter) {
        return new RefreshAction(presenter);
    }

    @Override
    public void call (final Object p1) {
        presenter.onRefreshRequested((Boolean)p1);
    }
}
