/*
 * Runnable that onCalendarLoaded hands to runOnUiThread, so updateWeekLabel sets the TextView on
 * the UI thread; it holds the activity until it runs.
 */
package au.edu.drarinex.msa.presentation.components;

final class WeekLabelUpdater implements Runnable
{
    private final NavigationDrawerActivity activity;

    private WeekLabelUpdater(final NavigationDrawerActivity activity)
    {
        this.activity = activity;
    }

    public static Runnable create(final NavigationDrawerActivity activity)
    {
        return new WeekLabelUpdater(activity);
    }

    @Override public void run()
    {
        this.activity.updateWeekLabel();
    }
}
