/*
 * Runnable posted by loadUnitsForStudyPeriod through runOnUiThread so that
 * updateArchivedYearsVisibility changes the archived list and heading on the main thread.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class UpdateArchivedVisibilityRunnable implements Runnable {
    private final UnitOverviewFragment presenter;

    private UpdateArchivedVisibilityRunnable(final UnitOverviewFragment presenter) {
        this.presenter = presenter;
    }

    public static Runnable create (final UnitOverviewFragment presenter) {
        return new UpdateArchivedVisibilityRunnable(presenter);
    }

    @Override
    public void run () {
        presenter.updateArchivedYearsVisibility();
    }
}
