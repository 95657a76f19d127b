/*
 * Retrofit interface that fetches one student's units, with the student ID in the path and
 * modifiedAfter and statusCode sent as query parameters.
 */
package au.edu.drarinex.msa.data.services;

import au.edu.drarinex.msa.data.services.dto.GetStudentUnitsResponse;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface StudentUnitsService {
    @GET("/students/{studentId}/units")
    Observable<GetStudentUnitsResponse> getStudentUnits(@Path("studentId") String studentId, @Query(value = "modifiedAfter") String modifiedAfter, @Query(value = "statusCode") String statusCode);
}
