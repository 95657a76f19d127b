/*
 * Runnable that calls SettingsActivity.setupStudyPeriodList each time it runs, so the list setup
 * can be posted for later.
 */
package au.edu.drarinex.msa.presentation.activities;

final class SettingsRefreshRunnable implements Runnable
{
  private final SettingsActivity activity;

  private SettingsRefreshRunnable(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static Runnable create(final SettingsActivity activity)
  {
    return new SettingsRefreshRunnable(activity);
  }

  @Override
  public void run()
  {
    activity.setupStudyPeriodList();
  }
}
