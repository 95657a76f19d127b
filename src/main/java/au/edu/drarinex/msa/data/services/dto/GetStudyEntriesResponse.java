/*
 * Response envelope that Gson fills with a metadata block and a collection list of
 * StudyCalendarEntry items.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetStudyEntriesResponse {
    @Expose
    private ResponseMetadata metadata;
    @Expose
    private List<StudyCalendarEntry> collection;

    /**
     * The returned list is the deserialized one, not a copy; it is null when collection was
     * missing.
     */
    public List<StudyCalendarEntry> getEntries() {
        return collection;
    }

    public ResponseMetadata getMetadata() {
        return metadata;
    }
}
