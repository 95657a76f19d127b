/*
 * Forwards each click, with the clicked view, to navigateUp of the UnitsActivity given to create,
 * the only way to build one since the constructor is private.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class UnitsNavigationClickListener implements View.OnClickListener
{
  private final UnitsActivity activity;

  private UnitsNavigationClickListener(final UnitsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final UnitsActivity activity)
  {
    return new UnitsNavigationClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.navigateUp(v);
  }
}
