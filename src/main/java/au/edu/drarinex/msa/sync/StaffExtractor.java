/*
 * Shared stateless mapper that returns the staff list held by a SearchStaffResponse; it does no
 * filtering, so an empty or null list passes through just as the response holds it.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.Staff;
import au.edu.drarinex.msa.data.services.dto.SearchStaffResponse;

import java.util.List;

import rx.functions.Func1;

final class StaffExtractor implements Func1<SearchStaffResponse, List<Staff>> {
    private static final StaffExtractor instance = new StaffExtractor();

    public static Func1<SearchStaffResponse, List<Staff>> getInstance()
    {
        return instance;
    }

    private StaffExtractor()
    {
    }

    @Override
    public List<Staff> call(SearchStaffResponse response)
    {
        return response.getStaff();
    }
}
