package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Action1;

/**
 * Passes each emitted Integer to DashboardFragment.setWeekNumber for the held fragment. Any other
 * type throws ClassCastException.
 */
final class IntegerConsumer implements Action1 {

    private final DashboardFragment presenter;

    private IntegerConsumer(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new IntegerConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.setWeekNumber((Integer) value);
    }
}
