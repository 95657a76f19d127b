/*
 * Response envelope that Gson fills with a ResponseMetadata block and a collection list of
 * AcademicCalendarEntry items. Both getters return the stored references directly, so callers
 * share the same list.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.AcademicCalendarEntry;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetAcademicEntriesResponse {
    @Expose
    private ResponseMetadata metadata;
    @Expose
    private List<AcademicCalendarEntry> collection;

    /**
     * Null when the payload had no collection field, because Gson leaves absent fields at their
     * default.
     */
    public List<AcademicCalendarEntry> getEntries() {
        return collection;
    }

    public ResponseMetadata getMetadata() {
        return metadata;
    }
}
