/*
 * Wraps OutlineMenu.openAssessments in a Runnable that holds only the menu reference, so the
 * action can be posted instead of called directly.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class OpenAssessmentsRunnable implements Runnable {
    private final OutlineMenu presenter;

    private OpenAssessmentsRunnable(final OutlineMenu presenter) {
        this.presenter = presenter;
    }

    public static Runnable create (final OutlineMenu presenter) {
        return new OpenAssessmentsRunnable(presenter);
    }

    @Override
    public void run () {
        presenter.openAssessments();
    }
}
