/*
 * Rx callback that casts each emitted value to String and passes it to
 * ContactsFragment.onStudyPeriodSelected; a value that is not a String throws ClassCastException.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import rx.functions.Action1;

final class StringConsumer implements Action1 {
    // Classwide private variables
    private final ContactsFragment fragment;
    // Constructor
    private StringConsumer(ContactsFragment fragment) {
        this.fragment = fragment;
    }
    // Factory method
    public static Action1 create(ContactsFragment fragment) {
        return new StringConsumer(fragment);
    }

    @Override
    public void call(Object object) {
        this.fragment.onStudyPeriodSelected((String)object);
    }
}
