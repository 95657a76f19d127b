/*
 * Forwards the date chosen in the deadline dialog's DatePickerDialog to applyDate, together with
 * the start value captured when the picker opened.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import org.joda.time.DateTime;

final class DeadlineDateSetListener implements DatePickerDialog.OnDateSetListener {

  private final AssessmentDeadlineDialog owner;

  /**
   * applyDate replaces only the year, month and day of this value, so its 08:00 time carries over.
   */
  private final DateTime date;

  private DeadlineDateSetListener(AssessmentDeadlineDialog owner, DateTime date) {
    this.owner = owner;
    this.date = date;
  }

  public static DatePickerDialog.OnDateSetListener create(AssessmentDeadlineDialog owner, DateTime date) {
    return new DeadlineDateSetListener(owner, date);
  }

  public void onDateSet(DatePicker picker, int year, int month, int day) {
    owner.applyDate(date, picker, year, month, day);
  }
}
