/*
 * Stateless flatMap function, kept as one shared instance, that turns the save result into the
 * sync observable from refreshCalendarAfterSave.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Func1;

final class SaveResultMapper implements Func1 {

  private static final SaveResultMapper INSTANCE = new SaveResultMapper();

  private SaveResultMapper() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  public Object call(Object value) {
    return AssessmentDeadlineDialog.refreshCalendarAfterSave((Boolean) value);
  }
}
