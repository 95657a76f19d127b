/*
 * Turns a fragment method into an Rx Action1 so that a subscription can hand agenda lists to the
 * dashboard.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes each emitted List to DashboardFragment.refreshAgendaOnUi for the held fragment. The raw cast
 * checks only the container, not the element types.
 */
final class AgendaListConsumer implements Action1 {

    private final DashboardFragment presenter;

    private AgendaListConsumer(DashboardFragment fragment) {
        presenter = fragment;
    }

    /**
     * Returns a new consumer on each call, and the fragment stays referenced for as long as that
     * consumer is.
     */
    public static Action1 of(DashboardFragment fragment) {
        return new AgendaListConsumer(fragment);
    }

    @Override
    public void call(Object value) {
        presenter.refreshAgendaOnUi((List)value);
    }
}
