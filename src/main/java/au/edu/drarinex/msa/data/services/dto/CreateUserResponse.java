/*
 * Wraps a User that Gson reads from the response's data field, handed back unchanged by getUser.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.User;

import com.google.gson.annotations.Expose;

public class CreateUserResponse {
    @Expose
    private User data;

    public User getUser() {
        return data;
    }
}
