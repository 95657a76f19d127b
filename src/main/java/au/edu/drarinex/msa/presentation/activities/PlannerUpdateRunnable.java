/*
 * Runnable that calls PlannerActivity.refreshDayAdapter on each run, so the adapter refresh can be
 * posted for later.
 */
package au.edu.drarinex.msa.presentation.activities;

final class PlannerUpdateRunnable implements Runnable
{
  private final PlannerActivity activity;

  private PlannerUpdateRunnable(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final PlannerActivity activity)
  {
    return new PlannerUpdateRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.refreshDayAdapter();
  }
}
