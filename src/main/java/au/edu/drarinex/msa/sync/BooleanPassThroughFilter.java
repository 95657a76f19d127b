/*
 * Shared stateless Func1 over Boolean values whose call returns whatever IdentityUtils.identity
 * gives for the input; SyncManager.performSync uses it in all() to test every collected sync
 * result.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.IdentityUtils;

import rx.functions.Func1;

final class BooleanPassThroughFilter implements Func1<Boolean, Boolean> {
    private static final BooleanPassThroughFilter instance = new BooleanPassThroughFilter();

    public static Func1<Boolean, Boolean> getInstance()
    {
        return instance;
    }

    private BooleanPassThroughFilter()
    {
    }

    @Override
    public Boolean call(Boolean aBoolean)
    {
        return IdentityUtils.identity(aBoolean);
    }
}
