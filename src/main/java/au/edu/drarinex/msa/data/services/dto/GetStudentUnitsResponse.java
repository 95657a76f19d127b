/*
 * Response envelope pairing a metadata block with a collection list of Unit items. Both come back
 * from the getters as Gson built them, null if absent.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.Unit;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetStudentUnitsResponse {
    @Expose
    private ResponseMetadata metadata;
    @Expose
    private List<Unit> collection;

    public List<Unit> getUnits() {
        return collection;
    }

    public ResponseMetadata getMetadata() {
        return metadata;
    }
}
