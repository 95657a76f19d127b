/*
 * Holds a single public string id that Gson fills from a response body.
 */
package au.edu.drarinex.msa.data.services.dto;

import com.google.gson.annotations.Expose;

public class AddStudyEntryResponse {
    @Expose
    public String id;
}
