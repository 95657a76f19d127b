/*
 * Runnable wrapper around DayView.invalidate, so a redraw can be posted or scheduled; it holds the
 * view until it runs.
 */
package au.edu.drarinex.msa.presentation.components;

final class DayViewInvalidator implements Runnable
{
    private final DayView view;

    private DayViewInvalidator(final DayView view)
    {
        this.view = view;
    }

    public static Runnable create(final DayView view)
    {
        return new DayViewInvalidator(view);
    }

    @Override public void run()
    {
        this.view.invalidate();
    }
}
