/*
 * Binds a user and a cut-off date into an Rx action that removes stale units for each emitted list
 * of units.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.User;

import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Passes the user and date captured at create time, together with each emitted List, to
 * UserDataSource.deleteStaleUnits. The emitted value must be a List.
 */
final class StaleUnitsRemover implements Action1
{
    private final User user;
    private final Date date;

    private StaleUnitsRemover(User user, Date date) {
        this.user = user;
        this.date = date;
    }

    /**
     * Makes a new action on each call, so each sync run can bind its own user and date.
     */
    public static Action1 create(User user, Date date) {
        return new StaleUnitsRemover(user, date);
    }

    @Override
    public void call(Object units) {
        // A value that is not a List fails the cast before any deletion is attempted.
        UserDataSource.deleteStaleUnits(user, date, (List) units);
    }
}
