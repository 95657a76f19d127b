/*
 * Shared action that receives the first user whose timeline is populated and calls
 * SyncManager.onTimelinePopulated, which ends the poll and forces a fresh sync.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;

import rx.functions.Action1;

final class TimelinePopulatedHandler implements Action1<User> {
    private static final TimelinePopulatedHandler instance = new TimelinePopulatedHandler();

    public static Action1<User> getInstance()
    {
        return instance;
    }

    private TimelinePopulatedHandler()
    {
    }

    @Override
    public void call(User user)
    {
        SyncManager.onTimelinePopulated(user);
    }
}
