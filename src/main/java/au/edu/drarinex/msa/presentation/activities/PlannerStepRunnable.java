/*
 * Runnable that calls PlannerActivity.syncWeekPicker on each run, so the call can be queued
 * instead of made at once.
 */
package au.edu.drarinex.msa.presentation.activities;

final class PlannerStepRunnable implements Runnable
{
  private final PlannerActivity activity;

  private PlannerStepRunnable(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final PlannerActivity activity)
  {
    return new PlannerStepRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.syncWeekPicker();
  }
}
