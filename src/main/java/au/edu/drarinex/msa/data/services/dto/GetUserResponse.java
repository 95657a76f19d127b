/*
 * Wraps a User read by Gson from the data field, returned unchanged by getUser.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.User;

import com.google.gson.annotations.Expose;

public class GetUserResponse {
    @Expose
    private User data;

    public User getUser() {
        return data;
    }
}
