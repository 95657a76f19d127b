/*
 * Click listener on the time field; each click opens the time picker through showTimePicker, whose
 * result returns through onDialogTimeSet.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class FromTimeClickListener implements View.OnClickListener {

  private final AssessmentDeadlineDialog owner;

  private FromTimeClickListener(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(AssessmentDeadlineDialog owner) {
    return new FromTimeClickListener(owner);
  }

  public void onClick(View view) {
    owner.showTimePicker(view);
  }
}
