package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerTertiaryClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerTertiaryClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerTertiaryClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.forceSync(v);
  }
}
