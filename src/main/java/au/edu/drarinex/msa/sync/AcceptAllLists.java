/*
 * Stateless shared function that turns the collected academic entry list into the sync result by
 * delegating to acceptAcademicList, which returns true.
 */
package au.edu.drarinex.msa.sync;

import java.util.List;

import rx.functions.Func1;

final class AcceptAllLists implements Func1 {
    private static final AcceptAllLists instance = new AcceptAllLists();
    private AcceptAllLists() {}
    public static Func1 getInstance() { return instance; }

    @Override
    public Object call(Object o) {
        return CalendarRepository.acceptAcademicList((List) o);
    }
}
