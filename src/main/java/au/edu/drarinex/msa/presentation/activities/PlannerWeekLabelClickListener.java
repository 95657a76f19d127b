/*
 * Click listener that passes the clicked view to PlannerActivity.onWeekLabelClicked and holds the
 * activity while attached; the private constructor leaves create as the only factory.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerWeekLabelClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerWeekLabelClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerWeekLabelClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.onWeekLabelClicked(v);
  }
}
