package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsResetClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsResetClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsResetClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.navigateToMain(v);
  }
}
