package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Action1;

/**
 * Passes each emitted Boolean to DashboardFragment.refreshOnUi for the held fragment. Any other
 * type throws ClassCastException.
 */
final class BooleanConsumer implements Action1 {

    private final DashboardFragment presenter;

    private BooleanConsumer(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new BooleanConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.refreshOnUi((Boolean) value);
    }
}
