package au.edu.drarinex.msa.presentation.activities;

import calendar.core.model.CalendarDate;

import rx.functions.Action1;

final class PlannerItemAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerItemAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerItemAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.reloadDay((CalendarDate) o);
  }
}
