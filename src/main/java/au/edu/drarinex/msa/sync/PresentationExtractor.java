/*
 * Shared mapper that pulls the single Presentation out of a GetPresentationResponse;
 * loadPresentation maps the service response through it, so the merge step and the subscriber
 * receive the model rather than the response wrapper.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.services.dto.GetPresentationResponse;

import rx.functions.Func1;

final class PresentationExtractor implements Func1<GetPresentationResponse, Presentation> {
    private static final PresentationExtractor instance = new PresentationExtractor();

    public static Func1<GetPresentationResponse, Presentation> getInstance()
    {
        return instance;
    }

    private PresentationExtractor()
    {
    }

    @Override
    public Presentation call(GetPresentationResponse getPresentationResponse)
    {
        return getPresentationResponse.getPresentation();
    }
}
