/*
 * RxJava callback that passes each emitted value to the dialog's onDeleteSuccess; the value is
 * cast to Boolean, so any other type throws ClassCastException before the dialog sees it.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

final class StudyEntryBooleanProgressAction implements Action1
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryBooleanProgressAction(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static Action1 create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryBooleanProgressAction(presenter);
    }

    @Override
    public void call(Object o)
    {
        presenter.onDeleteSuccess((Boolean) o);
    }
}
