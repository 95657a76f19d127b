/*
 * Click listener bound to one position. Each click calls PlannerActivity.onDayViewClicked with the
 * position captured at creation and the clicked view, so separate instances tell their views
 * apart.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.view.View;

final class PlannerIndexedClickListener implements View.OnClickListener
{
  private final PlannerActivity activity;

  private final int position;

  private PlannerIndexedClickListener(final PlannerActivity activity, final int position)
  {
    this.activity = activity;
    this.position = position;
  }

  public static View.OnClickListener create(final PlannerActivity activity, final int position)
  {
    return new PlannerIndexedClickListener(activity, position);
  }

  @Override
  public void onClick(final View v)
  {
    activity.onDayViewClicked(position, v);
  }
}
