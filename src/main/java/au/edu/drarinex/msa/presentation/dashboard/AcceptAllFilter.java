/*
 * Stateless singleton Rx function that maps every academic entry, null included, to true by
 * delegating to DashboardFragment.acceptAcademic. This turns the academic branch of refreshData's
 * merge into a Boolean.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Func1;

final class AcceptAllFilter implements Func1<AcademicCalendarEntry, Boolean> {

  private static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

  public static Func1<AcademicCalendarEntry, Boolean> get() {
    return INSTANCE;
  }

  private AcceptAllFilter() {

  }

  @Override
  public Boolean call(AcademicCalendarEntry entry) {
    return DashboardFragment.acceptAcademic(entry);
  }
}
