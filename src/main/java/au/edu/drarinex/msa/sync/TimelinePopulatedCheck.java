/*
 * Shared flatMap step that passes each fetched User to SyncManager.requireTimelinePopulated,
 * yielding the user when population is FINISHED and an error otherwise, which drives the retryWhen
 * poll in startTimelinePopulate.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;

import rx.Observable;
import rx.functions.Func1;

final class TimelinePopulatedCheck implements Func1<User, Observable<User>> {
    private static final TimelinePopulatedCheck instance = new TimelinePopulatedCheck();

    public static Func1<User, Observable<User>> getInstance()
    {
        return instance;
    }

    private TimelinePopulatedCheck()
    {
    }

    @Override
    public Observable<User> call(User user)
    {
        return SyncManager.requireTimelinePopulated(user);
    }
}
