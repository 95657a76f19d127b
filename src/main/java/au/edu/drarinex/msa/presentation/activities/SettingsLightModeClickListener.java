/*
 * Forwards each click, with the clicked view, to selectLightMode of the SettingsActivity given to
 * create, the only way to build one since the constructor is private.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsLightModeClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsLightModeClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsLightModeClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.selectLightMode(v);
  }
}
