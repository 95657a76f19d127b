/*
 * Shared stateless predicate for the drawer header's all() step; each value is cast to Boolean and
 * passed to IdentityUtils.identity, whose result all() uses.
 */
package au.edu.drarinex.msa.presentation.components;

import au.edu.drarinex.msa.ui.IdentityUtils;

import rx.functions.Func1;

final class BooleanResultMapper implements Func1
{
    private static final BooleanResultMapper INSTANCE = new BooleanResultMapper();

    private BooleanResultMapper()
    {

    }

    public static Func1 instance()
    {
        return INSTANCE;
    }

    @Override public Object call(final Object x)
    {
        return IdentityUtils.identity(((Boolean) x));
    }
}
