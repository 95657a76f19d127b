/*
 * Shared filter predicate returning IdentityUtils.identity of each status; observeSuccess uses it,
 * and requestSync takes the first such status to start timeline population.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.ui.IdentityUtils;

import rx.functions.Func1;

final class SuccessFilter implements Func1<Boolean, Boolean> {
    private static final SuccessFilter instance = new SuccessFilter();

    public static Func1<Boolean, Boolean> getInstance()
    {
        return instance;
    }

    private SuccessFilter()
    {
    }

    @Override
    public Boolean call(Boolean aBoolean)
    {
        return IdentityUtils.identity(aBoolean);
    }
}
