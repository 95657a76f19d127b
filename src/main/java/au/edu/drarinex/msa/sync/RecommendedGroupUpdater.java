/*
 * Action built with a repository and user once per academic sync run. When the collected entry
 * list arrives, it calls refreshRecommendedGroup, which ignores the list and may start a
 * recommendation refresh for that user.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;

import java.util.List;

import rx.functions.Action1;

final class RecommendedGroupUpdater implements Action1 {
    private final CalendarRepository repository;
    private final User user;

    private RecommendedGroupUpdater(CalendarRepository repository, User user) {
        this.repository = repository;
        this.user = user;
    }

    public static Action1 create(CalendarRepository repository, User user) {
        return new RecommendedGroupUpdater(repository, user);
    }

    @Override
    public void call(Object entries) {
        repository.refreshRecommendedGroup(user, (List) entries);
    }
}
