/*
 * Click listener for the due-day row; each click goes to onDueDayClick, which repeats the row's
 * text in a toast.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class DueDayClickListener implements View.OnClickListener {

  private final AssessmentDeadlineDialog owner;

  private DueDayClickListener(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(AssessmentDeadlineDialog owner) {
    return new DueDayClickListener(owner);
  }

  public void onClick(View view) {
    owner.onDueDayClick(view);
  }
}
