/*
 * An Rx callback that hands each emitted value, uncast and unchanged, to
 * StudyCalendarDetailsDialog.onEditDelayed on the dialog it was created for.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

// Action1
final class ResultAction implements Action1 {


    private final StudyCalendarDetailsDialog fragment;

    private ResultAction(StudyCalendarDetailsDialog fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(StudyCalendarDetailsDialog fragment) {
        return new ResultAction(fragment);
    }

    @Override
    public void call(Object result) {
        fragment.onEditDelayed(result);
    }
}
