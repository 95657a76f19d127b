/*
 * Shared filter predicate that returns SyncManager.negate of each status, so observeFailure lets
 * through only false statuses.
 */
package au.edu.drarinex.msa.sync;

import rx.functions.Func1;

final class FailureFilter implements Func1<Boolean, Boolean> {
    private static final FailureFilter instance = new FailureFilter();

    public static Func1<Boolean, Boolean> getInstance()
    {
        return instance;
    }

    private FailureFilter()
    {
    }

    @Override
    public Boolean call(Boolean aBoolean)
    {
        return SyncManager.negate(aBoolean);
    }
}
