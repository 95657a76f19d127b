/*
 * Deferred task that calls the dialog's setControlsEnabled with a flag fixed when the task is
 * created, so one instance can enable the controls and another disable them.
 */
package au.edu.drarinex.msa.presentation.callbacks;

final class StudyEntryBooleanRunnable implements Runnable
{
    private final StudyEntryDialogFragment presenter;
    private final boolean flag;

    private StudyEntryBooleanRunnable(StudyEntryDialogFragment presenter, boolean flag)
    {
        this.presenter = presenter;
        this.flag = flag;
    }

    public static Runnable create(StudyEntryDialogFragment presenter, boolean flag)
    {
        return new StudyEntryBooleanRunnable(presenter, flag);
    }

    @Override
    public void run()
    {
        presenter.setControlsEnabled(flag);
    }
}
