package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsDeleteClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsDeleteClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsDeleteClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.selectDarkMode(v);
  }
}
