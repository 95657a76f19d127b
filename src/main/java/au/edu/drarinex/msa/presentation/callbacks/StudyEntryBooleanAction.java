package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

/**
 * Forwards each emitted value to onUpdateSuccess; anything other than a Boolean throws ClassCastException
 * at the cast.
 */
final class StudyEntryBooleanAction implements Action1
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryBooleanAction(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static Action1 create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryBooleanAction(presenter);
    }

    @Override
    public void call(Object o)
    {
        presenter.onUpdateSuccess((Boolean) o);
    }
}
