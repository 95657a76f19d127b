/*
 * Click listener that passes the clicked view to PlannerActivity.onTodayClicked and holds the
 * activity while attached; it is built only through create.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerTodayClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerTodayClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerTodayClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.onTodayClicked(v);
  }
}
