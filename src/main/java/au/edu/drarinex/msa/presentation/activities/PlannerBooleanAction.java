package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class PlannerBooleanAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerBooleanAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerBooleanAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.onCalendarLoaded((Boolean) o);
  }
}
