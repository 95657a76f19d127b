/*
 * Binds an instance method of UserDataSource into an Rx map step over emitted lists.
 */
package au.edu.drarinex.msa.sync;

import java.util.List;

import rx.functions.Func1;

/**
 * Returns latestStudyPeriodFor for each List. The call goes to the UserDataSource instance supplied at
 * create time.
 */
final class LatestStudyPeriodMapper implements Func1
{
    private final UserDataSource database;

    private LatestStudyPeriodMapper(UserDataSource database) {
        this.database = database;
    }

    public static Func1 create(UserDataSource database) {
        // Makes a new mapper on each call, tied to the data source given here.
        return new LatestStudyPeriodMapper(database);
    }

    @Override
    public Object call(Object list) {
        // A value that is not a List fails the cast before latestStudyPeriodFor is called.
        return database.latestStudyPeriodFor((List) list);
    }
}
