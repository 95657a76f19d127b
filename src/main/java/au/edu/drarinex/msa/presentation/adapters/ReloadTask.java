/*
 * Body of the thread that reloadInBackground starts: it calls reload with the date captured at
 * creation, which reloads the twelve-month window around that date through loadRange.
 */
package au.edu.drarinex.msa.presentation.adapters;

import org.joda.time.DateTime;

final class ReloadTask implements Runnable {
    private final PlannerDayAdapter adapter;
    private final DateTime date;

    private ReloadTask(PlannerDayAdapter adapter, DateTime date) {
        this.adapter = adapter;
        this.date = date;
    }

    public static Runnable create(PlannerDayAdapter adapter, DateTime date) {
        return new ReloadTask(adapter, date);
    }

    @Override
    public void run() {
        adapter.reload(date);
    }
}
