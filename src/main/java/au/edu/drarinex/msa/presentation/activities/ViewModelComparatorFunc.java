/*
 * Shared stateless Func2 that compares two GroupRank values through
 * SettingsActivity.compareGroupRanks and returns its result. Both arguments must be GroupRank or
 * the cast fails.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.presentation.viewmodels.GroupRank;

import rx.functions.Func2;

final class ViewModelComparatorFunc implements Func2
{
  private static final ViewModelComparatorFunc INSTANCE = new ViewModelComparatorFunc();

  private ViewModelComparatorFunc() {}

  public static Func2 getInstance()
  {
    return INSTANCE;
  }

  @Override
  public Object call(final Object o, final Object o2)
  {
    return SettingsActivity.compareGroupRanks((GroupRank) o, (GroupRank) o2);
  }
}
