/*
 * Adapts an untyped RxJava Action1 to PlannerActivity.onCalendarLoaded. Each emitted value is cast
 * to Boolean, so a value of any other type throws ClassCastException. Instances come only from
 * create.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class PlannerCalendarLoadedAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerCalendarLoadedAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerCalendarLoadedAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.onCalendarLoaded((Boolean) o);
  }
}
