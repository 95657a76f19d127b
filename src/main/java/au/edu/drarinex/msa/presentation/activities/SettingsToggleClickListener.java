/*
 * Click listener that sends the clicked view to SettingsActivity.onUnitThemeClicked. One instance
 * can serve several views, since the view is passed on each call.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class SettingsToggleClickListener implements View.OnClickListener
{
  private final SettingsActivity activity;

  private SettingsToggleClickListener(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final SettingsActivity activity)
  {
    return new SettingsToggleClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.onUnitThemeClicked(v);
  }
}
