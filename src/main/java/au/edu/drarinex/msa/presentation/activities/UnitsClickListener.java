package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class UnitsClickListener implements View.OnClickListener
{
  private final UnitsActivity activity;

  private UnitsClickListener(final UnitsActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(final UnitsActivity activity)
  {
    return new UnitsClickListener(activity);
  }

  @Override
  public void onClick(final View v)
  {
    activity.forceSync(v);
  }
}
