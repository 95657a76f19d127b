/*
 * Runnable that calls PlannerActivity.hideBottomBar when run, so hiding the bar can be scheduled
 * or delayed.
 */
package au.edu.drarinex.msa.presentation.activities;

final class PlannerViewRunnable implements Runnable
{
  private final PlannerActivity activity;

  private PlannerViewRunnable(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final PlannerActivity activity)
  {
    return new PlannerViewRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.hideBottomBar();
  }
}
