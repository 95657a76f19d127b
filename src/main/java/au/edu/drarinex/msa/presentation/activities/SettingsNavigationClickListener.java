/*
 * Forwards each click, with the clicked view, to navigateToMain of the SettingsActivity given to
 * create, the only way to build one since the constructor is private.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsNavigationClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsNavigationClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsNavigationClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.navigateToMain(v);
  }
}
