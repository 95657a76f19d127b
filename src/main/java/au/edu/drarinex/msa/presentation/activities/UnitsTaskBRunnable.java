package au.edu.drarinex.msa.presentation.activities;

/**
 * Runnable form of owner's showResponseError; it runs on whichever thread executes it.
 */
final class UnitsTaskBRunnable implements Runnable {
    private final UnitsActivity.LinkCheckCallback owner;


    private UnitsTaskBRunnable(UnitsActivity.LinkCheckCallback owner) {
        this.owner = owner;
    }


    public static Runnable of(UnitsActivity.LinkCheckCallback owner) {
        return new UnitsTaskBRunnable(owner);
    }


    @Override public void run() {
        owner.showResponseError();
    }
}
