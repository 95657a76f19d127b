/*
 * Runnable that calls PlannerActivity.syncTimeMarginScroll on each run, so the call can be
 * deferred by posting it to a queue.
 */
package au.edu.drarinex.msa.presentation.activities;

final class PlannerLoadRunnable implements Runnable
{
  private final PlannerActivity activity;

  private PlannerLoadRunnable(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final PlannerActivity activity)
  {
    return new PlannerLoadRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.syncTimeMarginScroll();
  }
}
