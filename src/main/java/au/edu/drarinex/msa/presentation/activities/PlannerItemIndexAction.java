package au.edu.drarinex.msa.presentation.activities;

import calendar.core.model.CalendarDate;

import rx.functions.Action1;

final class PlannerItemIndexAction implements Action1
{
  private final PlannerActivity activity;

  private final CalendarDate item;

  private PlannerItemIndexAction(final PlannerActivity activity, final CalendarDate item)
  {
    this.activity = activity;
    this.item = item;
  }

  public static Action1 create(final PlannerActivity activity, final CalendarDate item)
  {
    return new PlannerItemIndexAction(activity, item);
  }

  @Override
  public void call(final Object o)
  {
    activity.updateTitle(item, (Integer) o);
  }
}
