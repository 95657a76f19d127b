/*
 * Action1 that combines a Unit fixed at creation with each emitted List and calls
 * UnitsActivity.showUnitIfAvailable(unit, list). The list arrives as a raw type, so its elements
 * are not checked here.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.Unit;

import java.util.List;

import rx.functions.Action1;

final class UnitListAction implements Action1
{
  private final UnitsActivity activity;

  private final Unit unit;

  private UnitListAction(final UnitsActivity activity, final Unit unit)
  {
    this.activity = activity;
    this.unit = unit;
  }

  public static Action1 create(final UnitsActivity activity, final Unit unit)
  {
    return new UnitListAction(activity, unit);
  }

  @Override
  public void call(final Object o)
  {
    activity.showUnitIfAvailable(unit, (List)o);
  }
}
