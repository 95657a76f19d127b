/*
 * Runnable for runOnUiThread that shows a string resource as a long toast through showToast;
 * message holds a resource id, not text.
 */
package au.edu.drarinex.msa.presentation.callbacks;

final class ToastRunnable implements Runnable {

  private final AssessmentDeadlineDialog owner;

  private final int message;

  private ToastRunnable(AssessmentDeadlineDialog owner, int message) {
    this.owner = owner;
    this.message = message;
  }

  public static Runnable create(AssessmentDeadlineDialog owner, int message) {
    return new ToastRunnable(owner, message);
  }

  public void run() {
    owner.showToast(message);
  }
}
