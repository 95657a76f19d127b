/*
 * Action built with the user and the academic sync time read at the start of a run. On a sync
 * error it passes both to recordSyncFailure, which restores that time, saves the user and logs the
 * error.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;

import rx.functions.Action1;

final class SyncFailureRecorder implements Action1 {
    private final User user;
    private final org.joda.time.DateTime syncTime;

    private SyncFailureRecorder(User user, org.joda.time.DateTime syncTime) {
        this.user = user;
        this.syncTime = syncTime;
    }

    public static Action1 create(User user, org.joda.time.DateTime syncTime) {
        return new SyncFailureRecorder(user, syncTime);
    }

    @Override
    public void call(Object error) {
        CalendarRepository.recordSyncFailure(user, syncTime, (Throwable) error);
    }
}
