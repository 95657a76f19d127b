/*
 * Action1 bound to one User that passes each GetAcademicEntriesResponse with that user to
 * CalendarRepository.saveAcademicSyncTime, so recording a sync time runs as a side effect.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.dto.GetAcademicEntriesResponse;

import rx.functions.Action1;

final class UserEntriesSaver implements Action1
{
    private final User user;

    private UserEntriesSaver(User user) {
        this.user = user;
    }

    public static Action1 forUser(User user) {
        return new UserEntriesSaver(user);
    }

    @Override
    public void call(Object entriesResponse) {
        CalendarRepository.saveAcademicSyncTime(user, (GetAcademicEntriesResponse)entriesResponse);
    }
}
