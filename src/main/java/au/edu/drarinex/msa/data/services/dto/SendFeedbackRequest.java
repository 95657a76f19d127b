/*
 * Outgoing request body with three string fields: version, thumbs and message. Callers set them
 * through the setters before the object is serialized. Getters return whatever was set, and a
 * field never set stays null.
 */
package au.edu.drarinex.msa.data.services.dto;

import com.google.gson.annotations.Expose;

public class SendFeedbackRequest {
    @Expose
    private String version;
    @Expose
    private String thumbs;
    @Expose
    private String message;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
