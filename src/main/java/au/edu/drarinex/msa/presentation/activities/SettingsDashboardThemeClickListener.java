/*
 * Forwards each click, with the clicked view, to onDashboardThemeClicked of the SettingsActivity
 * given to create; each call builds a new listener that holds that activity while it is attached.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsDashboardThemeClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsDashboardThemeClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsDashboardThemeClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.onDashboardThemeClicked(v);
  }
}
