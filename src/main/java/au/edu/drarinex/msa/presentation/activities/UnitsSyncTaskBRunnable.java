package au.edu.drarinex.msa.presentation.activities;

/**
 * Runnable form of owner's runSecondUiUpdate; it runs on whichever thread executes it.
 */
final class UnitsSyncTaskBRunnable implements Runnable {
    private final UnitsActivity$3 owner;


    private UnitsSyncTaskBRunnable(UnitsActivity$3 owner) {
        this.owner = owner;
    }


    public static Runnable of(UnitsActivity$3 owner) {
        return new UnitsSyncTaskBRunnable(owner);
    }


    @Override public void run() {
        owner.runSecondUiUpdate();
    }
}
