package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class PlannerCountAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerCountAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerCountAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.onYearSelected((Integer) o);
  }
}
