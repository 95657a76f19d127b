/*
 * Subscriber that the constructor attaches to dateSubject after throttleFirst. At most one date
 * per 500 ms reaches it, and each one starts a background reload through reloadInBackground.
 */
package au.edu.drarinex.msa.presentation.adapters;

import org.joda.time.DateTime;

import rx.functions.Action1;

final class ThrottledReloadAction implements Action1 {
    private final PlannerDayAdapter adapter;

    private ThrottledReloadAction(PlannerDayAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1 create(PlannerDayAdapter adapter) {
        return new ThrottledReloadAction(adapter);
    }

    @Override
    public void call(Object o) {
        adapter.reloadInBackground((DateTime)o);
    }
}
