package au.edu.drarinex.msa.presentation.activities;

/**
 * Runnable form of owner's showConnectionError; it runs on whichever thread executes it.
 */
final class UnitsTaskARunnable implements Runnable {
    private final UnitsActivity.LinkCheckCallback owner;


    private UnitsTaskARunnable(UnitsActivity.LinkCheckCallback owner) {
        this.owner = owner;
    }


    public static Runnable of(UnitsActivity.LinkCheckCallback owner) {
        return new UnitsTaskARunnable(owner);
    }


    @Override public void run() {
        owner.showConnectionError();
    }
}
