/*
 * Click listener that passes the clicked view to PlannerActivity.onRotateClicked and holds the
 * activity while attached; create is the only factory.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerRotateClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerRotateClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerRotateClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.onRotateClicked(v);
  }
}
