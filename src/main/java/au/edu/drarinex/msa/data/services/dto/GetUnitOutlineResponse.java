/*
 * Wraps the UnitOutline that Gson reads from the data field, returned as-is by getUnitOutline.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.UnitOutline;

import com.google.gson.annotations.Expose;

public class GetUnitOutlineResponse {
    @Expose
    private UnitOutline data;

    public UnitOutline getUnitOutline() {
        return data;
    }
}
