/*
 * Rx action that hands each emitted academic calendar entry to the fragment's setAcademicEntry.
 * refreshData places it after firstOrDefault(null), so it also receives null, which clears the
 * stored entry.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import rx.functions.Action1;

final class AcademicEntrySetter implements Action1<AcademicCalendarEntry> {

  private final DashboardFragment fragment;

  public static Action1<AcademicCalendarEntry> of(DashboardFragment fragment) {
    return new AcademicEntrySetter(fragment);
  }

  private AcademicEntrySetter(DashboardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(AcademicCalendarEntry academicCalendarEntry) {
    fragment.setAcademicEntry(academicCalendarEntry);
  }
}
