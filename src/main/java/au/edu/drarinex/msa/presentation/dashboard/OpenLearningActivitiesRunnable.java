/*
 * Wraps OutlineMenu.openLearningActivities in a Runnable that holds only the menu reference, so
 * the action can be posted or deferred instead of called directly.
 */
package au.edu.drarinex.msa.presentation.dashboard;

final class OpenLearningActivitiesRunnable implements Runnable {
    private final OutlineMenu presenter;

    private OpenLearningActivitiesRunnable(final OutlineMenu presenter) {
        this.presenter = presenter;
    }

    public static Runnable create (final OutlineMenu presenter) {
        return new OpenLearningActivitiesRunnable(presenter);
    }

    @Override
    public void run () {
        presenter.openLearningActivities();
    }
}
