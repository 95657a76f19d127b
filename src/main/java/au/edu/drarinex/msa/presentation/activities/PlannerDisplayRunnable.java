/*
 * Runnable that calls PlannerActivity.updateSyncIndicator each time it runs, so that update can be
 * posted to a queue instead of run at once.
 */
package au.edu.drarinex.msa.presentation.activities;

final class PlannerDisplayRunnable implements Runnable
{
  private final PlannerActivity activity;

  private PlannerDisplayRunnable(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final PlannerActivity activity)
  {
    return new PlannerDisplayRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.updateSyncIndicator();
  }
}
