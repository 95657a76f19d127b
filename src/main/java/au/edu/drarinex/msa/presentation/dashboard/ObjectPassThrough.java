package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. It hands each element, uncast, to
 * DashboardFragment.getTileTitle.
 */
final class ObjectPassThrough implements Func1 {

    private static final ObjectPassThrough INSTANCE;

    static {
        INSTANCE = new ObjectPassThrough();
    }

    private ObjectPassThrough() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.getTileTitle(value);
    }
}
