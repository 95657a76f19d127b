package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.Staff;

import java.util.List;

import rx.functions.Func1;

/**
 * Predicate over Staff that delegates to LectureFragment.matchContact, always passing the same
 * list captured at creation.
 */
final class StaffMatchFunc implements Func1<Staff, Boolean> {

    private final List<Staff> staffs;


    private StaffMatchFunc(final List<Staff> staffs) {
        this.staffs = staffs;
    }

    public static Func1<Staff, Boolean> create(final List<Staff> staffs) {
        return new StaffMatchFunc(staffs);
    }

    @Override
    public Boolean call(Staff staff) {
        return LectureFragment.matchContact(staffs, staff);
    }

}
