/*
 * Shared key selector returning a Presentation's GUID; loadPresentations passes it to toMap, so
 * presentations sharing a GUID collapse into one map entry, the last one emitted.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;

import rx.functions.Func1;

final class GuidSelector implements Func1<Presentation, String> {
    private static final GuidSelector instance = new GuidSelector();

    public static Func1<Presentation, String> getInstance()
    {
        return instance;
    }

    private GuidSelector()
    {
    }

    @Override
    public String call(Presentation presentation)
    {
        return presentation.getGuid();
    }
}
