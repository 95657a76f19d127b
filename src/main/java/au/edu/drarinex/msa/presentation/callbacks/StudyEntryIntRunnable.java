package au.edu.drarinex.msa.presentation.callbacks;

/**
 * The value is captured at creation. A later change by the caller does not reach showToast.
 */
final class StudyEntryIntRunnable implements Runnable
{
    private final StudyEntryDialogFragment presenter;
    private final int value;

    private StudyEntryIntRunnable(StudyEntryDialogFragment presenter, int value)
    {
        this.presenter = presenter;
        this.value = value;
    }

    public static Runnable create(StudyEntryDialogFragment presenter, int value)
    {
        return new StudyEntryIntRunnable(presenter, value);
    }

    @Override
    public void run()
    {
        presenter.showToast(value);
    }
}
