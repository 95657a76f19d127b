/*
 * Action1 that passes each emitted value, cast to Integer, to PlannerActivity.autoHideBottomBar
 * together with the Handler captured at creation. A non-Integer value fails the cast, while null
 * passes through as null.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.os.Handler;

import rx.functions.Action1;

final class PlannerHandlerAction implements Action1
{
  private final PlannerActivity activity;

  private final Handler handler;

  private PlannerHandlerAction(final PlannerActivity activity, final Handler handler)
  {
    this.activity = activity;
    this.handler = handler;
  }

  public static Action1 create(final PlannerActivity activity, final Handler handler)
  {
    return new PlannerHandlerAction(activity, handler);
  }

  @Override
  public void call(final Object o)
  {
    activity.autoHideBottomBar(handler, (Integer) o);
  }
}
