/*
 * Forwards each click, with the clicked view, to selectDarkMode of the SettingsActivity given to
 * create, the only way to build one since the constructor is private.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsDarkModeClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsDarkModeClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsDarkModeClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.selectDarkMode(v);
  }
}
