/*
 * Runnable that calls DashboardFragment.updateWeekLabel on the fragment captured at construction
 * each time it runs.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class ReloadTask implements Runnable {

    private final DashboardFragment presenter;

    private ReloadTask(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Runnable of(DashboardFragment fragment) {
        return new ReloadTask(fragment);
    }

    @Override
    public void run() {
        presenter.updateWeekLabel();
    }
}
