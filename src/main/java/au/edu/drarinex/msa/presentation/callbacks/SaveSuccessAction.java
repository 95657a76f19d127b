/*
 * RxJava success callback for the save chain; it casts each emitted item to Boolean and hands it
 * to dismissAfterSave, which closes the dialog.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

final class SaveSuccessAction implements Action1 {

  private final AssessmentDeadlineDialog owner;

  private SaveSuccessAction(AssessmentDeadlineDialog owner) {
    this.owner = owner;
  }

  public static Action1 create(AssessmentDeadlineDialog owner) {
    return new SaveSuccessAction(owner);
  }

  public void call(Object value) {
    owner.dismissAfterSave((Boolean) value);
  }
}
