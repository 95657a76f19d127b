/*
 * RxJava error callback for the save chain; it casts the item to Throwable and passes it to
 * onSaveError, which restores the editor and shows a failure toast.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

final class SaveErrorAction implements Action1 {

  private final AssessmentDeadlineDialog owner;

  private SaveErrorAction(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static Action1 create(AssessmentDeadlineDialog owner) {
    return new SaveErrorAction(owner);
  }

  public void call(Object value) {
    owner.onSaveError((Throwable) value);
  }
}
