/*
 * Runnable that calls DashboardFragment.refreshAgenda on the fragment captured at construction
 * each time it runs, and it binds no other data.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class PresenterRefreshTask implements Runnable {

    private final DashboardFragment presenter;

    private PresenterRefreshTask(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Runnable of(DashboardFragment fragment) {
        return new PresenterRefreshTask(fragment);
    }

    @Override
    public void run() {
        presenter.refreshAgenda();
    }
}
