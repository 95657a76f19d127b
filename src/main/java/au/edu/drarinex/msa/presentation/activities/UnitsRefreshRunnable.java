/*
 * Runnable that calls UnitsActivity.showLoadError when run, so the error display can be queued as
 * a task.
 */
package au.edu.drarinex.msa.presentation.activities;

final class UnitsRefreshRunnable implements Runnable
{
  private final UnitsActivity activity;

  private UnitsRefreshRunnable(final UnitsActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final UnitsActivity activity)
  {
    return new UnitsRefreshRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.showLoadError();
  }
}
