/*
 * RxJava map step turning each Staff record into a NamedContact built by
 * LectureFragment.matchContact. Holding the contact list in a field lets one instance serve a
 * whole stream of staff; the private constructor leaves create as the only way in.
 */
package au.edu.drarinex.msa.presentation.dashboard;

import au.edu.drarinex.msa.data.models.Contact;
import au.edu.drarinex.msa.data.models.Staff;
import au.edu.drarinex.msa.presentation.viewmodels.NamedContact;

import java.util.List;

import rx.functions.Func1;

/**
 * Maps each Staff through LectureFragment.matchContact, always passing the same contact list
 * captured at creation.
 */
final class StaffMatchFunc implements Func1<Staff, NamedContact> {

    private final List<Contact> staffs;


    private StaffMatchFunc(final List<Contact> staffs) {
        this.staffs = staffs;
    }

    public static Func1<Staff, NamedContact> create(final List<Contact> staffs) {
        return new StaffMatchFunc(staffs);
    }

    @Override
    public NamedContact call(Staff staff) {
        return LectureFragment.matchContact(staffs, staff);
    }

}
