/*
 * RxJava callback that casts each emitted value to StudyCalendarEntry and hands it to the dialog's
 * setEntry; a value of another type throws ClassCastException at the cast, before setEntry runs.
 */
package au.edu.drarinex.msa.presentation.callbacks;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Action1;

final class StudyEntryCalendarEntryAction implements Action1
{
    private final StudyEntryDialogFragment presenter;

    private StudyEntryCalendarEntryAction(StudyEntryDialogFragment presenter)
    {
        this.presenter = presenter;
    }

    public static Action1 create(StudyEntryDialogFragment presenter)
    {
        return new StudyEntryCalendarEntryAction(presenter);
    }

    @Override
    public void call(Object o)
    {
        presenter.setEntry((StudyCalendarEntry) o);
    }
}
