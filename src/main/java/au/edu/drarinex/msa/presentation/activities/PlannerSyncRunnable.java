/*
 * Runnable that calls PlannerActivity.hideSyncIndicator when run. It keeps only the activity
 * reference given to create.
 */
package au.edu.drarinex.msa.presentation.activities;

final class PlannerSyncRunnable implements Runnable
{
  private final PlannerActivity activity;

  private PlannerSyncRunnable(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final PlannerActivity activity)
  {
    return new PlannerSyncRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.hideSyncIndicator();
  }
}
