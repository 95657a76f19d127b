/*
 * Action1 that casts each emitted value to DateTime and hands it to PlannerActivity.onDateChanged.
 * A value of any other type throws ClassCastException.
 */
package au.edu.drarinex.msa.presentation.activities;

import org.joda.time.DateTime;

import rx.functions.Action1;

final class PlannerSelectionAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerSelectionAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerSelectionAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.onDateChanged((DateTime) o);
  }
}
