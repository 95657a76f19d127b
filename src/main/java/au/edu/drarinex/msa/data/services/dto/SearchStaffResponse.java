/*
 * Response envelope whose only field is the collection list of Staff results, returned directly by
 * getStaff.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.Staff;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SearchStaffResponse {
    @Expose
    private List<Staff> collection;

    public List<Staff> getStaff() {
        return collection;
    }
}
