/*
 * Rx callback that casts each emitted value to a List and hands it to PortalFragment.showFaculty,
 * which builds a new grid adapter from it on every call.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import java.util.List;

import rx.functions.Action1;

final class FacultyAdapterConsumer implements Action1 {
    // Classwide private variables
    private final PortalFragment fragment;
    // Constructor
    private FacultyAdapterConsumer(PortalFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Action1 create(PortalFragment fragment) {
        return new FacultyAdapterConsumer(fragment);
    }

    @Override
    public void call(Object object) {
        this.fragment.showFaculty((List)object);
    }
}
