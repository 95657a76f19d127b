package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerSecondaryClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private PlannerSecondaryClickListener(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final PlannerActivity activity)
  {
    return new PlannerSecondaryClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.openOnboarding(v);
  }
}
