/*
 * Runnable that calls PlannerActivity.refreshDatePicker whenever it runs. It holds no state
 * besides the activity given to create.
 */
package au.edu.drarinex.msa.presentation.activities;

final class PlannerReloadRunnable implements Runnable
{
  private final PlannerActivity activity;

  private PlannerReloadRunnable(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final PlannerActivity activity)
  {
    return new PlannerReloadRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.refreshDatePicker();
  }
}
