/*
 * RxJava callback handing each emitted value to the dialog's onSaveSuccess; the cast to Boolean
 * throws ClassCastException for any other type, while a null passes the cast unchanged.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

final class StudyEntryBooleanSaveAction implements Action1
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryBooleanSaveAction(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static Action1 create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryBooleanSaveAction(presenter);
    }

    @Override
    public void call(Object o)
    {
        presenter.onSaveSuccess((Boolean) o);
    }
}
