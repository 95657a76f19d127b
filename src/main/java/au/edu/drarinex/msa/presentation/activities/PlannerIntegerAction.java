package au.edu.drarinex.msa.presentation.activities;

import rx.functions.Action1;

final class PlannerIntegerAction implements Action1
{
  private final PlannerActivity activity;

  private PlannerIntegerAction(final PlannerActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final PlannerActivity activity)
  {
    return new PlannerIntegerAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.onSyncStatusChanged((Integer) o);
  }
}
