/*
 * Declares the main Retrofit API: the user, study calendar entries with create, read, update and
 * delete, academic calendar entries, and feedback. Paths are relative to the endpoint given to
 * ApiFactory.createService. Each method returns an RxJava Observable that makes the request when
 * it is subscribed to. Methods typed to Response hand back the raw HTTP response without Gson
 * conversion.
 */
package au.edu.drarinex.msa.data.services;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;
import au.edu.drarinex.msa.data.models.User;
import au.edu.drarinex.msa.data.services.dto.AddStudyEntryResponse;
import au.edu.drarinex.msa.data.services.dto.CreateUserResponse;
import au.edu.drarinex.msa.data.services.dto.GetAcademicEntriesResponse;
import au.edu.drarinex.msa.data.services.dto.GetStudyEntriesResponse;
import au.edu.drarinex.msa.data.services.dto.GetUserResponse;
import au.edu.drarinex.msa.data.services.dto.SendFeedbackRequest;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface MainService {
    @GET("/user")
    Observable<GetUserResponse> getUser();

    @POST("/user")
    Observable<CreateUserResponse> createUser(@Body String otp);

    @POST("/timelines/study/entries")
    Observable<AddStudyEntryResponse> addStudyEntry(@Body StudyCalendarEntry entry);

    /**
     * The etag goes in the If-Match header, so under HTTP conditional request rules the change
     * applies only while the entry still matches that etag.
     */
    @PATCH("/timelines/study/entries/{entryId}")
    Observable<Response> updateStudyEntry(@Path("entryId") String entryId, @Body StudyCalendarEntry entry, @Header("If-Match") String etag);

    @DELETE("/timelines/study/entries/{entryId}")
    Observable<Response> deleteStudyEntry(@Path("entryId") String entryId, @Header("If-Match") String etag);

    @GET("/timelines/study/entries")
    Observable<GetStudyEntriesResponse> getStudyEntries(
            @Query(value = "startDateTime") String startDate,
            @Query(value = "endDateTime") String endDate,
            @Query(value = "modifiedAfter") String modifiedAfterEtag
    );

    /**
     * The fixed includeGroup and level parameters stay in every call, and the Query values are
     * added after them.
     */
    @GET("/timelines/academic/entries?includeGroup=true&level=Normal")
    Observable<GetAcademicEntriesResponse> getAcademicEntries(
            @Query(value = "academicYear") String academicYear,
            @Query(value = "locationCode") String locationCode,
            @Query(value = "studyPeriodCode") String studyPeriodCode,
            @Query(value = "modifiedAfter") String modifiedAfterEtag
    );

    @GET("/timelines/study/entries/{entryId}")
    Observable<Response> getStudyEntry(@Path("entryId") String entryId);

    @POST("/feedback")
    Observable<Response> sendFeedback(@Body SendFeedbackRequest request);
}
