package au.edu.drarinex.msa.presentation.activities;

/**
 * Runnable form of owner's runSecondUiUpdate; it runs on whichever thread executes it.
 */
final class UnitsTaskBRunnable implements Runnable {
    private final UnitsActivity$2 owner;


    private UnitsTaskBRunnable(UnitsActivity$2 owner) {
        this.owner = owner;
    }


    public static Runnable of(UnitsActivity$2 owner) {
        return new UnitsTaskBRunnable(owner);
    }


    @Override public void run() {
        owner.runSecondUiUpdate();
    }
}
