/*
 * Click listener for the due-week row; each click goes to onDueWeekClick, which repeats the row's
 * text in a toast.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class DueWeekClickListener implements View.OnClickListener {

  private final AssessmentDeadlineDialog owner;

  private DueWeekClickListener(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(AssessmentDeadlineDialog owner) {
    return new DueWeekClickListener(owner);
  }

  public void onClick(View view) {
    owner.onDueWeekClick(view);
  }
}
