package au.edu.drarinex.msa.presentation.activities;

/**
 * Runnable form of owner's showConnectionError; it runs on whichever thread executes it.
 */
final class UnitsSyncTaskARunnable implements Runnable {
    private final UnitsActivity.LinkCheckCallback owner;


    private UnitsSyncTaskARunnable(UnitsActivity.LinkCheckCallback owner) {
        this.owner = owner;
    }


    public static Runnable of(UnitsActivity.LinkCheckCallback owner) {
        return new UnitsSyncTaskARunnable(owner);
    }


    @Override public void run() {
        owner.showConnectionError();
    }
}
