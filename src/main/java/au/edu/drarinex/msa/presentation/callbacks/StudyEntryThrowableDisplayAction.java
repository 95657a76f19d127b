/*
 * RxJava error callback that casts each received value to Throwable and passes it to the dialog's
 * onDeleteError; a value that is not a Throwable fails the cast with ClassCastException.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Action1;

final class StudyEntryThrowableDisplayAction implements Action1
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryThrowableDisplayAction(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static Action1 create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryThrowableDisplayAction(presenter);
    }

    @Override
    public void call(Object o)
    {
        presenter.onDeleteError((Throwable) o);
    }
}
