/*
 * Runnable that calls showFeedbackDialog on the FeedbackTask captured at construction, once per
 * run, and holds no other state.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class TaskRunnerAdapter implements Runnable {

    private final FeedbackTask task;

    private TaskRunnerAdapter(FeedbackTask feedbackTask) {
        task = feedbackTask;
    }

    public static Runnable of(FeedbackTask feedbackTask) {
        return new TaskRunnerAdapter(feedbackTask);
    }

    @Override
    public void run() {
        task.showFeedbackDialog();
    }
}
