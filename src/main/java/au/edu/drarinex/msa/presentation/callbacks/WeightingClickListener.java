/*
 * Click listener for the weighting row; each click goes to onWeightingClick, which repeats the
 * row's text in a toast.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import android.view.View;

final class WeightingClickListener implements View.OnClickListener {

  private final AssessmentDeadlineDialog owner;

  private WeightingClickListener(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static View.OnClickListener create(AssessmentDeadlineDialog owner) {
    return new WeightingClickListener(owner);
  }

  public void onClick(View view) {
    owner.onWeightingClick(view);
  }
}
