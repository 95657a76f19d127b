package au.edu.drarinex.msa.presentation.dashboard;

import a.a.a.e.e_2;

/**
 * Implements e_2. Its single method a calls saveTileOrder on the held fragment.
 */
final class ResumeCallback implements e_2 {

    private final DashboardFragment presenter;

    private ResumeCallback(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static e_2 of(DashboardFragment fragment) {
        return new ResumeCallback(fragment);
    }

    @Override
    public void a() {
        presenter.saveTileOrder();
    }
}
