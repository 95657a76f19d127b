/*
 * Shared mapper from a GetPresentationsResponse to its list of presentations; it is the first step
 * after the service call in loadPresentations, and the list it returns is then flattened, saved
 * item by item and keyed by GUID.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.data.services.dto.GetPresentationsResponse;

import java.util.List;

import rx.functions.Func1;

final class PresentationsExtractor implements Func1<GetPresentationsResponse, List<Presentation>> {
    private static final PresentationsExtractor instance = new PresentationsExtractor();

    public static Func1<GetPresentationsResponse, List<Presentation>> getInstance()
    {
        return instance;
    }

    private PresentationsExtractor()
    {
    }

    @Override
    public List<Presentation> call(GetPresentationsResponse response)
    {
        return response.getPresentations();
    }
}
