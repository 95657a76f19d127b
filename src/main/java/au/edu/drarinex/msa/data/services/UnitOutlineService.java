/*
 * Retrofit interface for a unit availability's outline in two forms. getUnitOutline reads the JSON
 * file into a Gson-mapped response, while getUnitOutlinePdf returns the raw Response so the PDF is
 * read from its body.
 */
package au.edu.drarinex.msa.data.services;

import au.edu.drarinex.msa.data.services.dto.GetUnitOutlineResponse;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface UnitOutlineService {
    @GET("/unitAvailabilities/{availabilityId}/unitOutline.json")
    Observable<GetUnitOutlineResponse> getUnitOutline(@Path("availabilityId") String availabilityId, @Query("attendanceModeCode") String attendanceModeCode);

    @GET("/unitAvailabilities/{availabilityId}/unitOutline.pdf")
    Observable<Response> getUnitOutlinePdf(@Path("availabilityId") String availabilityId, @Query("attendanceModeCode") String attendanceModeCode);
}
