/*
 * Action1 that pairs a DateTime fixed at creation with each emitted Integer and calls
 * PlannerActivity.updateTitle(item, value). The date stays the same across emissions and only the
 * integer changes.
 */
package au.edu.drarinex.msa.presentation.activities;

import org.joda.time.DateTime;

import rx.functions.Action1;

final class PlannerItemIndexAction implements Action1
{
  private final PlannerActivity activity;

  private final DateTime item;

  private PlannerItemIndexAction(final PlannerActivity activity, final DateTime item)
  {
    this.activity = activity;
    this.item = item;
  }

  public static Action1 create(final PlannerActivity activity, final DateTime item)
  {
    return new PlannerItemIndexAction(activity, item);
  }

  @Override
  public void call(final Object o)
  {
    activity.updateTitle(item, (Integer) o);
  }
}
