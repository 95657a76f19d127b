/*
 * Action1 bound to one User. It passes each GetStudyEntriesResponse, with that user, to
 * CalendarRepository.saveStudySyncTime and returns nothing, so its only effect is what that method
 * stores.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.dto.GetStudyEntriesResponse;

import rx.functions.Action1;

final class StudyEntriesAction implements Action1
{
    private final User user;

    private StudyEntriesAction(User user) {
        this.user = user;
    }

    public static Action1 create(User user) {
        return new StudyEntriesAction(user);
    }

    @Override
    public void call(Object response) {
        CalendarRepository.saveStudySyncTime(user, (GetStudyEntriesResponse) response);
    }
}
