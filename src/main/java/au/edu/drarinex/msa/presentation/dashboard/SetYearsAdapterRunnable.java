/*
 * Captures the archived-year list and, when run, has UnitOverviewFragment install a new year
 * adapter; onYearsLoaded posts it with runOnUiThread so the list view changes on the main thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

final class SetYearsAdapterRunnable implements Runnable {
    private final UnitOverviewFragment presenter;
    private final List items;

    private SetYearsAdapterRunnable(final UnitOverviewFragment presenter, final List items) {
        this.presenter = presenter;
        this.items = items;
    }

    public static Runnable create (final UnitOverviewFragment presenter, final List items) {
        return new SetYearsAdapterRunnable(presenter, items);
    }

    @Override
    public void run () {
        presenter.setYearsAdapter(items);
    }
}
