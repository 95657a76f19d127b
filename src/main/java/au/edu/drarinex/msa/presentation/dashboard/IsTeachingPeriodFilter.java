/*
 * Stateless singleton Rx predicate that delegates to DashboardFragment.isTeachingPeriod. Before
 * firstOrDefault, refreshData uses it to keep only the day's academic entries whose date type code
 * is one of six fixed codes.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

final class IsTeachingPeriodFilter implements Func1<AcademicCalendarEntry, Boolean> {

  private static final IsTeachingPeriodFilter INSTANCE = new IsTeachingPeriodFilter();

  public static Func1<AcademicCalendarEntry, Boolean> get() {
    return INSTANCE;
  }

  private IsTeachingPeriodFilter() {
  }

  @Override
  public Boolean call(AcademicCalendarEntry entry) {
    return DashboardFragment.isTeachingPeriod(entry);
  }
}
