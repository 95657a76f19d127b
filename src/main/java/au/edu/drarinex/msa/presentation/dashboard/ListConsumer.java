package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted List to DashboardFragment.setAssessmentsCard for the held fragment. The raw cast
 * checks only the container, not the element types.
 */
final class ListConsumer implements Action1 {

    private final DashboardFragment presenter;

    private ListConsumer(DashboardFragment fragment) {
        presenter = fragment;
    }

    public static Action1 of(DashboardFragment fragment) {
        return new ListConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.setAssessmentsCard((List)value);
    }
}
