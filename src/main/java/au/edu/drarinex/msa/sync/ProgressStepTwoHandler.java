/*
 * Shared action calling SyncManager.progressStepTwo for every Boolean it sees, adding a further 5
 * progress whatever the value; performSync puts it after step one on the same stream.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

final class ProgressStepTwoHandler implements Action1<Boolean> {
    private static final ProgressStepTwoHandler instance = new ProgressStepTwoHandler();

    public static Action1<Boolean> getInstance()
    {
        return instance;
    }

    private ProgressStepTwoHandler()
    {
    }

    @Override
    public void call(Boolean aBoolean)
    {
        SyncManager.progressStepTwo(aBoolean);
    }
}
