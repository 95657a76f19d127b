/*
 * Click listener for the due-time row; each click goes to onDueTimeClick, which repeats the row's
 * text in a toast.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class DueTimeClickListener implements View.OnClickListener {

  private final AssessmentDeadlineDialog owner;

  private DueTimeClickListener(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(AssessmentDeadlineDialog owner) {
    return new DueTimeClickListener(owner);
  }

  public void onClick(View view) {
    owner.onDueTimeClick(view);
  }
}
