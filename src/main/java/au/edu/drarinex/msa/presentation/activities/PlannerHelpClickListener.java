/*
 * Click listener that passes the clicked view to PlannerActivity.showCoachDialog; the private
 * constructor leaves create as the only way to build one.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerHelpClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerHelpClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerHelpClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.showCoachDialog(v);
  }
}
