package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

/**
 * Adds 5 per presentation refresh result. The final step still clamps the total at 100.
 */
final class ProgressStepThreeHandler implements Action1<Boolean> {
    private static final ProgressStepThreeHandler instance = new ProgressStepThreeHandler();

    public static Action1<Boolean> getInstance()
    {
        return instance;
    }

    private ProgressStepThreeHandler()
    {
    }

    @Override
    public void call(Boolean aBoolean)
    {
        SyncManager.progressStepThree(aBoolean);
    }
}
