/*
 * Stores one join row between a presentation and a staff member, stamped with the current user
 * when saved, and offers static lookups over those rows. Presentation.save() creates rows through
 * hasAssociation() and the constructor. getPresenters() reads them through getStaffFor(), and
 * Presentation.delete() removes them through deleteFor().
 */
package au.edu.drarinex.msa.data.models;

import au.edu.drarinex.msa.MSA;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class PresentationStaff extends SugarRecord {
	private Presentation presentation;
	private Staff staff;
	private User user;

	public PresentationStaff() {
	}

	public PresentationStaff(Presentation presentation, Staff staff) {
		this.presentation = presentation;
		this.staff = staff;
	}

	/**
	 * Returns a new list, so callers such as Presentation.getPresenters() can add to it; the
	 * presentation must already have a row id.
	 */
	public static List<Staff> getStaffFor(Presentation presentation) {
		List<PresentationStaff> presentationStaffList = find(PresentationStaff.class, "presentation = ?", presentation.getId().toString());
		List<Staff> staffList = new ArrayList<>();
		for (PresentationStaff presentationStaff : presentationStaffList) {
			staffList.add(presentationStaff.getStaff());
		}
		return staffList;
	}

	/**
	 * Compares staffId rather than row id, so an unsaved Staff whose staffId is already linked
	 * counts as linked.
	 */
	public static boolean hasAssociation(Presentation presentation, Staff staff) {
		for (Staff existingStaff : getStaffFor(presentation)) {
			if (existingStaff.getStaffId().equals(staff.getStaffId())) {
				return true;
			}
		}
		return false;
	}

	public static void deleteFor(Presentation presentation, Staff staff) {
		deleteAll(PresentationStaff.class, "presentation = ? and staff = ?", presentation.getId().toString(), staff.getId().toString());
	}

	/**
	 * Deletes the Staff row behind each join before clearing every join row.
	 */
	public static void deleteAll() {
		for (PresentationStaff presentationStaff : listAll(PresentationStaff.class)) {
			presentationStaff.staff.delete();
		}
		deleteAll(PresentationStaff.class);
	}

	public Presentation getPresentation() {
		return presentation;
	}

	public void setPresentation(Presentation presentation) {
		this.presentation = presentation;
	}

	public Staff getStaff() {
		return staff;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public long save() {
		user = MSA.getInstance().getAccountManager().getCurrentUser();
		return super.save();
	}
}
