/*
 * Retrofit interface for presentations: getPresentations searches by study period, unit code and
 * year as query parameters, and getPresentation fetches one presentation by the ID in its path.
 */
package au.edu.drarinex.msa.data.services;

import au.edu.drarinex.msa.data.services.dto.GetPresentationResponse;
import au.edu.drarinex.msa.data.services.dto.GetPresentationsResponse;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface PresentationService {
    @GET("/presentations")
    Observable<GetPresentationsResponse> getPresentations(@Query(value = "studyPeriodCode") String studyPeriodCode, @Query(value = "unitCode") String unitCode, @Query(value = "year") String year);

    @GET("/presentations/{presentationId}")
    Observable<GetPresentationResponse> getPresentation(@Path("presentationId") String presentationId);
}
