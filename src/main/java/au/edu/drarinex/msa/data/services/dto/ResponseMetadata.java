/*
 * Shared metadata block in the list and single-item responses: a numeric status, a list of
 * ResponseLink entries and a Date timestamp, all filled by Gson and only readable through getters.
 */
package au.edu.drarinex.msa.data.services.dto;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

public class ResponseMetadata {
    @Expose
    private int status;
    @Expose
    private List<ResponseLink> links;
    @Expose
    private Date timestamp;

    public int getStatus() {
        return status;
    }

    public List<ResponseLink> getLinks() {
        return links;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
