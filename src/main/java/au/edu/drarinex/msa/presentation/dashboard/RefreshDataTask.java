/*
 * Lets a fragment's refreshData be scheduled or posted as a plain Runnable.
 */
package au.edu.drarinex.msa.presentation.dashboard;

/**
 * Runnable that calls refreshData on the fragment captured at construction, whenever it is run.
 */
final class RefreshDataTask implements Runnable {

    private final DashboardFragment presenter;

    private RefreshDataTask(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Runnable of(DashboardFragment fragment) {
        // Makes a new task on each call, bound to the fragment given.
        return new RefreshDataTask(fragment);
    }

    @Override
    public void run() {
        presenter.refreshData();
    }
}
