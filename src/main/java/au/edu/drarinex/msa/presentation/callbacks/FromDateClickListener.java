/*
 * Click listener on the date field; each click opens the deadline date picker through
 * showDatePicker.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class FromDateClickListener implements View.OnClickListener {

  private final AssessmentDeadlineDialog owner;

  private FromDateClickListener(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(AssessmentDeadlineDialog owner) {
    return new FromDateClickListener(owner);
  }

  public void onClick(View view) {
    owner.showDatePicker(view);
  }
}
