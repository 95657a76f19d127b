package au.edu.drarinex.msa.presentation.callbacks;

import rx.functions.Func1;

final class StudyEntryBooleanFunc implements Func1
{
    // Stateless, so a single shared instance is handed out.
    private static final StudyEntryBooleanFunc INSTANCE = new StudyEntryBooleanFunc();

    private StudyEntryBooleanFunc()
    {
    }

    public static Func1 getInstance()
    {
        return INSTANCE;
    }

    /**
     * Maps each emitted Boolean through syncObservable; other types fail the cast with
     * ClassCastException.
     */
    @Override
    public Object call(Object o)
    {
        return StudyEntryDialogFragment.syncObservable((Boolean) o);
    }
}
