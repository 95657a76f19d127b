/*
 * Shared action that requestSync subscribes to the first success status; it ignores the value and
 * calls SyncManager.onSyncComplete, which starts timeline population.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Action1;

final class SyncCompletionHandler implements Action1<Boolean> {
    private static final SyncCompletionHandler instance = new SyncCompletionHandler();

    public static Action1<Boolean> getInstance()
    {
        return instance;
    }

    private SyncCompletionHandler()
    {
    }

    @Override
    public void call(Boolean responses)
    {
        SyncManager.onSyncComplete(responses);
    }
}
