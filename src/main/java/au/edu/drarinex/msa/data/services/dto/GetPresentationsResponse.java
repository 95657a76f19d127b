/*
 * Response envelope that Gson fills with a metadata block and a collection list of Presentation
 * items. Getters expose the stored references.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.Presentation;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetPresentationsResponse {
    @Expose
    private ResponseMetadata metadata;
    @Expose
    private List<Presentation> collection;

    /**
     * Null rather than empty when the payload has no collection field.
     */
    public List<Presentation> getPresentations() {
        return collection;
    }

    public ResponseMetadata getMetadata() {
        return metadata;
    }
}
