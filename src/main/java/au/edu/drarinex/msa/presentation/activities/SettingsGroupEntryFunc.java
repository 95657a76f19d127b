/*
 * Func1 that turns each Map.Entry it receives into the result of
 * SettingsActivity.createStudyPeriodItem. Every entry is paired with the StudyPeriodGroup captured
 * at creation, so all items are built against that same group.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

import java.util.Map;

import rx.functions.Func1;

final class SettingsGroupEntryFunc implements Func1
{
  private final StudyPeriodGroup group;

  private SettingsGroupEntryFunc(final StudyPeriodGroup group)
  {
    this.group = group;
  }

  public static Func1 create(final StudyPeriodGroup group)
  {
    return new SettingsGroupEntryFunc(group);
  }

  @Override
  public Object call(final Object o)
  {
    return SettingsActivity.createStudyPeriodItem(group, (Map.Entry) o);
  }
}
