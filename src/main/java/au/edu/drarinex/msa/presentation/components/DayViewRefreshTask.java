package au.edu.drarinex.msa.presentation.components;

import rx.Observable;

/**
 * Wraps bindEntries as a Runnable that can be posted. It holds view and observable
 * until it runs.
 */
final class DayViewRefreshTask implements Runnable
{
    private final DayView view;
    private final Observable observable;

    private DayViewRefreshTask(final DayView view, final Observable observable)
    {
        this.view = view;
        this.observable = observable;
    }

    public static Runnable create(final DayView view, final Observable observable)
    {
        return new DayViewRefreshTask(view, observable);
    }

    @Override public void run()
    {
        this.view.bindEntries(observable);
    }
}
