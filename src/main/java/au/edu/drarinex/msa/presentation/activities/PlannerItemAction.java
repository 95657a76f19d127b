/*
 * Action1 that casts each emitted value to a Joda DateTime and passes it to
 * PlannerActivity.refreshDate. Any other type fails with ClassCastException.
 */
package au.edu.drarinex.msa.presentation.activities;

import org.joda.time.DateTime;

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
    activity.refreshDate((DateTime) o);
  }
}
