/*
 * Searches staff by name through Retrofit, sending the name as a query parameter.
 */
package au.edu.drarinex.msa.data.services;

import au.edu.drarinex.msa.data.services.dto.SearchStaffResponse;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface StaffService {
    @GET("/staff")
    Observable<SearchStaffResponse> searchStaff(@Query(value = "name") String name);
}
