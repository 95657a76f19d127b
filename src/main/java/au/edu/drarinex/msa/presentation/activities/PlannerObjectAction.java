/*
 * Action1 that passes each emitted value, of any type and without a cast, to
 * PlannerActivity.onEventRefresh.
 */
package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class PlannerObjectAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerObjectAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerObjectAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.onEventRefresh(o);
  }
}
