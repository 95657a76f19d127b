/*
 * Action1 that calls UnitsActivity.onPresentationLoaded with each emitted Presentation and the
 * ProgressDialog captured at creation. The activity therefore gets the same dialog instance that
 * was given to create, and other types fail the cast.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.app.ProgressDialog;

import au.edu.drarinex.msa.data.models.Presentation;

import rx.functions.Action1;

final class UnitPresentationAction implements Action1
{
  private final UnitsActivity activity;

  private final ProgressDialog dialog;

  private UnitPresentationAction(final UnitsActivity activity, final ProgressDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public static Action1 create(final UnitsActivity activity, final ProgressDialog dialog)
  {
    return new UnitPresentationAction(activity, dialog);
  }

  @Override
  public void call(final Object o)
  {
    activity.onPresentationLoaded(dialog, (Presentation) o);
  }
}
