package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Func1;

/**
 * Holds no state, so one instance is shared. An emitted List is replaced downstream by
 * DashboardFragment.acceptAssessments of it.
 */
final class ListMapper implements Func1 {

    private static final ListMapper INSTANCE;

    static {
        INSTANCE = new ListMapper();
    }

    private ListMapper() {
    }

    public static Func1 get() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return DashboardFragment.acceptAssessments((List)value);
    }
}
