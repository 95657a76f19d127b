/*
 * Action1 bound to one User. Each android.util.Pair it receives is passed, with that user, to
 * UserDataSource.saveStudyPeriod, so each user needs its own instance.
 */
package au.edu.drarinex.msa.sync;

import android.util.Pair;

import au.edu.drarinex.msa.data.models.User;

import rx.functions.Action1;

final class PairUserSaver implements Action1
{
    private final User user;

    private PairUserSaver(User user) {
        this.user = user;
    }

    public static Action1 create(User user) {
        return new PairUserSaver(user);
    }

    @Override
    public void call(Object pair) {
        UserDataSource.saveStudyPeriod(user, (Pair) pair);
    }
}
