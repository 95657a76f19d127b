package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Action1;

/**
 * Rx callback that hands each emitted Boolean to DashboardFragment.onAcademicFlagChanged for the fragment
 * captured at construction.
 */
final class ApplyBooleanAction implements Action1 {

    private final DashboardFragment presenter;

    private ApplyBooleanAction(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new ApplyBooleanAction(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.onAcademicFlagChanged((Boolean) value);
    }
}
