package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsCancelClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsCancelClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsCancelClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.onDashboardThemeClicked(v);
  }
}
