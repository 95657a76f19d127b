/*
 * Shared action that hands each incoming Presentation to PresentationRepository.mergePresentation,
 * so loadPresentation stores the fetched item while it flows on to the subscriber unchanged.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;

import rx.functions.Action1;

final class PresentationSaver implements Action1<Presentation> {
    private static final PresentationSaver instance = new PresentationSaver();

    public static Action1<Presentation> getInstance()
    {
        return instance;
    }

    private PresentationSaver()
    {
    }

    @Override
    public void call(Presentation presentation)
    {
        PresentationRepository.mergePresentation(presentation);
    }
}
