package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.setLightTheme(v);
  }
}
