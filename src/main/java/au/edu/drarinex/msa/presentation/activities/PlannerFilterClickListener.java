package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerFilterClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerFilterClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerFilterClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.showDatePicker(v);
  }
}
