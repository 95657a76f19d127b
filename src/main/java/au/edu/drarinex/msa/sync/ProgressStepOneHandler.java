/*
 * Shared action for sync progress: each Boolean it sees calls SyncManager.progressStepOne, which
 * adds 5 to the progress count whatever the value.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

final class ProgressStepOneHandler implements Action1<Boolean> {
    private static final ProgressStepOneHandler instance = new ProgressStepOneHandler();

    public static Action1<Boolean> getInstance()
    {
        return instance;
    }

    private ProgressStepOneHandler()
    {
    }

    @Override
    public void call(Boolean aBoolean)
    {
        SyncManager.progressStepOne(aBoolean);
    }
}
