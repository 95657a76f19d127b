package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsEditClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsEditClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsEditClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.selectLightMode(v);
  }
}
