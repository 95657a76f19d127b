package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

/**
 * Runnable that binds a List at construction. Run passes that same reference, not a copy, to
 * DashboardFragment.showAssessmentsDialog.
 */
final class ListTask implements Runnable {

    private final DashboardFragment presenter;

    private final List list;

    private ListTask(DashboardFragment fragment, List items) {
        presenter = fragment;
        list = items;
    }

    public static Runnable of(DashboardFragment fragment, List items) {
        return new ListTask(fragment, items);
    }

    @Override
    public void run() {
        presenter.showAssessmentsDialog(list);
    }
}
