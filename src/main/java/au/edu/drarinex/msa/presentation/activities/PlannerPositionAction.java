package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class PlannerPositionAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerPositionAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerPositionAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.setWeekNumber((Integer) o);
  }
}
