package au.edu.drarinex.msa.presentation.adapters;

import a.b.a.b_2;

/**
 * Runs reload for one date, started on its own thread by reloadInBackground.
 */
final class ReloadTask implements Runnable {
    private final PlannerDayAdapter adapter;
    private final b_2 date;

    private ReloadTask(PlannerDayAdapter adapter, b_2 date) {
        this.adapter = adapter;
        this.date = date;
    }

    public static Runnable create(PlannerDayAdapter adapter, b_2 date) {
        return new ReloadTask(adapter, date);
    }

    @Override
    public void run() {
        adapter.reload(date);
    }
}
