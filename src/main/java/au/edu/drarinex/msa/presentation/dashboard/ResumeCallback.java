package au.edu.drarinex.msa.presentation.dashboard;

import dynamicgrid.OnDropListener;

/**
 * Implements OnDropListener. Its single method onActionDrop calls saveTileOrder on the held fragment.
 */
final class ResumeCallback implements OnDropListener {

    private final DashboardFragment presenter;

    private ResumeCallback(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static OnDropListener of(DashboardFragment fragment) {
        return new ResumeCallback(fragment);
    }

    @Override
    public void onActionDrop() {
        presenter.saveTileOrder();
    }
}
