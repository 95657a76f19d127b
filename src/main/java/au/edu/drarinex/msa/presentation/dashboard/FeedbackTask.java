/*
 * One callback, so code holding only this type can open the feedback dialog.
 */
package au.edu.drarinex.msa.presentation.dashboard;

/**
 * Something that shows the feedback dialog when asked, as the dashboard's feedback tile does.
 * TaskRunnerAdapter runs it as a Runnable.
 */
interface FeedbackTask {
    void showFeedbackDialog();
}
