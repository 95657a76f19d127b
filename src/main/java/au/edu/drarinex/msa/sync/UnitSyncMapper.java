/*
 * Func1 that syncs one Unit at a time through UserDataSource.syncUnit, passing the same lookup
 * map, User and Date to every call. The HashMap reference is stored, not copied, so any changes
 * syncUnit makes to it are seen by later units and by the code that created this mapper.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Unit;
import au.edu.drarinex.msa.data.models.User;

import java.util.Date;
import java.util.HashMap;

import rx.functions.Func1;

final class UnitSyncMapper implements Func1
{
    private final UserDataSource database;
    private final HashMap lookup;
    private final User user;
    private final Date date;

    private UnitSyncMapper(UserDataSource database, HashMap lookup, User user, Date date) {
        this.database = database;
        this.lookup = lookup;
        this.user = user;
        this.date = date;
    }

    public static Func1 create(UserDataSource database, HashMap lookup, User user, Date date) {
        return new UnitSyncMapper(database, lookup, user, date);
    }

    @Override
    public Object call(Object unit) {
        return database.syncUnit(lookup, user, date, (Unit) unit);
    }
}
