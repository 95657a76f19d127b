/*
 * Untyped Action1 that casts each value to Integer for PlannerActivity.onScrollStateChanged; a
 * value of another type throws ClassCastException. Built only through create.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class PlannerScrollStateAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerScrollStateAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerScrollStateAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.onScrollStateChanged((Integer) o);
  }
}
