package au.edu.drarinex.msa.presentation.activities;

/**
 * Runnable form of owner's runFirstUiUpdate; it runs on whichever thread executes it.
 */
final class UnitsTaskARunnable implements Runnable {
    private final UnitsActivity$2 owner;


    private UnitsTaskARunnable(UnitsActivity$2 owner) {
        this.owner = owner;
    }


    public static Runnable of(UnitsActivity$2 owner) {
        return new UnitsTaskARunnable(owner);
    }


    @Override public void run() {
        owner.runFirstUiUpdate();
    }
}
