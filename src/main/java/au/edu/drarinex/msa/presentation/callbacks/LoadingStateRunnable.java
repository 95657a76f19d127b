/*
 * Runnable posted through runOnUiThread that applies a stored loading flag with updateLoadingUi,
 * so the view changes happen on the main thread.
 */
package au.edu.drarinex.msa.presentation.callbacks;

final class LoadingStateRunnable implements Runnable {

  private final AssessmentDeadlineDialog owner;

  private final boolean isLoading;

  private LoadingStateRunnable(AssessmentDeadlineDialog owner, boolean isLoading) {
    this.owner = owner;
    this.isLoading = isLoading;
  }

  public static Runnable create(AssessmentDeadlineDialog owner, boolean isLoading) {
    return new LoadingStateRunnable(owner, isLoading);
  }

  public void run() {
    owner.updateLoadingUi(isLoading);
  }
}
