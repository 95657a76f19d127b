/*
 * Response envelope that carries one Presentation from the data field plus the response's metadata
 * block. Both are returned by plain getters without copying.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.Presentation;

import com.google.gson.annotations.Expose;

public class GetPresentationResponse {
    @Expose
    private ResponseMetadata metadata;
    @Expose
    private Presentation data;

    public Presentation getPresentation() {
        return data;
    }

    public ResponseMetadata getMetadata() {
        return metadata;
    }
}
