/*
 * Captures a unit list and, when run, has UnitOverviewFragment build a new unit adapter from it;
 * showUnits posts it with runOnUiThread so the list view changes on the main thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

final class SetUnitAdapterRunnable implements Runnable {
    private final UnitOverviewFragment presenter;
    private final List items;

    private SetUnitAdapterRunnable(final UnitOverviewFragment presenter, final List items) {
        this.presenter = presenter;
        this.items = items;
    }

    public static Runnable create (final UnitOverviewFragment presenter, final List items) {
        return new SetUnitAdapterRunnable(presenter, items);
    }

    @Override
    public void run () {
        presenter.setUnitAdapter(items);
    }
}
