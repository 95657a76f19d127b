package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Func1;

final class StudyEntryStringFunc implements Func1
{
    // Stateless, so a single shared instance is handed out.
    private static final StudyEntryStringFunc INSTANCE = new StudyEntryStringFunc();

    private StudyEntryStringFunc()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    /**
     * Turns each emitted String into the sync request of syncObservableForId; other types fail
     * the cast.
     */
    @Override
    public Object call(Object o)
    {
        return StudyEntryDialogFragment.syncObservableForId((String) o);
    }
}
