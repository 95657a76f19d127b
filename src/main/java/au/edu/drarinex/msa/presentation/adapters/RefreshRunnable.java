/*
 * Posted to the adapter's Handler by loadRange when the current date had left the previous window.
 * Running it calls notifyDataSetChanged, so every page rebinds.
 */
package au.edu.drarinex.msa.presentation.adapters;

final class RefreshRunnable implements Runnable {
    private final PlannerDayAdapter adapter;

    private RefreshRunnable(PlannerDayAdapter adapter) {
        this.adapter = adapter;
    }

    public static Runnable create(PlannerDayAdapter adapter) {
        return new RefreshRunnable(adapter);
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
