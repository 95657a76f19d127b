/*
 * Action1 that casts each emitted value to a raw List and passes it to
 * SettingsActivity.showStudyPeriodGroups. The element types are not checked here.
 */
package au.edu.drarinex.msa.presentation.activities;

import java.util.List;

import rx.functions.Action1;

final class SettingsListAction implements Action1
{
  private final SettingsActivity activity;

  private SettingsListAction(final SettingsActivity activity)
  {
    this.activity = activity;
  }

  public static Action1 create(final SettingsActivity activity)
  {
    return new SettingsListAction(activity);
  }

  @Override
  public void call(final Object o)
  {
    activity.showStudyPeriodGroups((List) o);
  }
}
