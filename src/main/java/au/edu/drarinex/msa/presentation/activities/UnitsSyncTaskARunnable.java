package au.edu.drarinex.msa.presentation.activities;

/**
 * Runnable form of owner's runFirstUiUpdate; it runs on whichever thread executes it.
 */
final class UnitsSyncTaskARunnable implements Runnable {
    private final UnitsActivity$3 owner;


    private UnitsSyncTaskARunnable(UnitsActivity$3 owner) {
        this.owner = owner;
    }


    public static Runnable of(UnitsActivity$3 owner) {
        return new UnitsSyncTaskARunnable(owner);
    }


    @Override public void run() {
        owner.runFirstUiUpdate();
    }
}
