/*
 * Holds a staff member read from JSON as a Sugar ORM row and renders it for display through the
 * DisplayContact methods. save() keeps staffId unique, stamps the current user, and reuses or
 * replaces the stored StaffName for that staffId. It then writes the row and links each in-memory
 * phone to it as a StaffPhone row. getPhone() reads those stored phones back and adds any not yet
 * saved, and the display methods build their text from the phone, name and location values.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.List;

public class Staff extends SugarRecord implements DisplayContact {
	/**
	 * Not read from JSON; save() sets it to the current user.
	 */
	private User user;
	@Expose
	private String staffId;
	@Expose
	private String positionTitle;
	@Expose
	private String positionCode;
	@Expose
	private String facultyDivision;
	@Expose
	private String facultyDivisionCode;
	@Expose
	private String schoolArea;
	@Expose
	private String schoolAreaCode;
	@Expose
	private String department;
	@Expose
	private String departmentCode;
	@Expose
	private String section;
	@Expose
	private String sectionCode;
	@Expose
	private Location location;
	@Expose
	private ContactEmail email;
	/**
	 * Phones waiting to be stored; save() writes them as StaffPhone rows and then sets this field
	 * to null.
	 */
	@Expose
	@Ignore
	private List<StaffPhone> phone;
	@Expose
	private StaffName name;

	public Staff() {
	}

	@Override
	public String getDisplayName() {
		return getName() == null ? null : String.format("%1$s %2$s",
				getName().getPreferredName() == null || getName().getPreferredName().isEmpty() ? getName().getFirstGivenName() : getName().getPreferredName(),
				getName().getFamilyName());
	}

	@Override
	public String getDisplayFaculty() {
		return getFacultyDivision();
	}

	@Override
	public String getDisplaySubheading(String defaultName) {
		return getPositionTitle() != null && !getPositionTitle().isEmpty() ? getPositionTitle() : defaultName;
	}

	@Override
	public String getDisplayNotes() {
		return null;
	}

	@Override
	public String getDisplayPhone(String phoneNumberFormat) {
		String phoneString = null;
		if (getPhone() != null) {
			for (StaffPhone phone : getPhone()) {
				if (phone.getType().equals("Work")) {
					if (phone.getPhoneNumber() != null && phone.getPhoneNumber().length() == 4) {
						phoneString = String.format(phoneNumberFormat, phone.getPhoneNumber());
					} else {
						phoneString = phone.getPhoneNumber();
					}
					break;
				}
			}
		}
		return phoneString;
	}

	@Override
	public String getDisplayEmail() {
		return getEmail() == null ? null : getEmail().getEmailAddress();
	}

	@Override
	public String getDisplayLocation(String buildingAndRoomFormat, String buildingFormat, String roomFormat) {
		String displayLocation = null;
		if (getLocation() != null) {
			boolean hasBuilding = getLocation().getBuildingNumber() != null && !getLocation().getBuildingNumber().isEmpty();
			boolean hasRoom = getLocation().getRoomNumber() != null && !getLocation().getRoomNumber().isEmpty();
			if (hasBuilding && hasRoom) {
				displayLocation = String.format(buildingAndRoomFormat, getLocation().getBuildingNumber(), getLocation().getRoomNumber());
			} else if (hasBuilding) {
				displayLocation = String.format(buildingFormat, getLocation().getBuildingNumber());
			} else if (hasRoom) {
				displayLocation = String.format(roomFormat, getLocation().getRoomNumber());
			}
		}
		return displayLocation;
	}

	public String getStaffId() {
		return staffId;
	}

	public String getPositionTitle() {
		return positionTitle;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public String getFacultyDivision() {
		return facultyDivision;
	}

	public String getFacultyDivisionCode() {
		return facultyDivisionCode;
	}

	public String getSchoolArea() {
		return schoolArea;
	}

	public String getSchoolAreaCode() {
		return schoolAreaCode;
	}

	public String getDepartment() {
		return department;
	}

	public String getDepartmentCode() {
		return departmentCode;
	}

	public String getSection() {
		return section;
	}

	public String getSectionCode() {
		return sectionCode;
	}

	public Location getLocation() {
		return location;
	}

	public ContactEmail getEmail() {
		return email;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Combines the StaffPhone rows stored for this row id with phones still in memory; save()
	 * clears the in-memory list, so each phone is counted once.
	 */
	public List<StaffPhone> getPhone() {
		List<StaffPhone> phones = StaffPhone.find(StaffPhone.class, "staff = ?", String.valueOf(getId()));
		if (phone != null) {
			phones.addAll(phone);
		}
		return phones;
	}

	public StaffName getName() {
		return name;
	}

	/**
	 * Returns null when no row has this staffId, and throws IllegalStateException when more than
	 * one does.
	 */
	public static Staff find(String staffId) {
		Staff staff;
		List<Staff> found = find(Staff.class, "staff_id = ?", staffId);
		if (found.size() == 1) {
			staff = found.get(0);
		} else if (found.size() == 0) {
			staff = null;
		} else {
			throw new IllegalStateException(String.format("Incorrect number of staff found for staff ID [%s]", staffId));
		}
		return staff;
	}

	@Override
	public long save() {
		// If there's already an entry with this staff ID, but it has a different id, it's not unique
		if (Presentation.find(Staff.class, "staff_id = ? and id != ?", staffId, String.valueOf(getId())).size() >= 1) {
			throw new IllegalArgumentException(String.format("Another staff with staff ID [%s] already exists", staffId));
		}

		user = MSA.getInstance().getAccountManager().getCurrentUser();

		// Ensure we aren't adding a duplicate name
		if (name != null) {
			// Looks up the stored row for this staffId, which is this same record when updating.
			Staff dbStaff = find(getStaffId());
			if (dbStaff == null) {
				name.save();
			} else {
				// If there's an existing name that's the same as the new one, use that instead
				if (name.equals(dbStaff.name)) {
					// Reusing the stored name record keeps one StaffName row instead of adding an
					// equal copy; equality compares the six name fields, not row ids.
					name = dbStaff.name;
				} else {
					// The same staff ID has a new name; delete the old one, if any, and store the new one
					if (dbStaff.name != null) dbStaff.name.delete();
					name.save();
				}
			}
		}

		// The row id produced here is the one each StaffPhone below points at.
		super.save();
		if (phone != null) {
			for (StaffPhone staffPhone : phone) {
				staffPhone.setStaff(this);
				staffPhone.save();
			}
			// Cleared so getPhone() does not return these alongside their stored copies.
			phone = null;
		}
		return getId();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.user, 0);
		dest.writeString(this.staffId);
		dest.writeString(this.positionTitle);
		dest.writeString(this.positionCode);
		dest.writeString(this.facultyDivision);
		dest.writeString(this.facultyDivisionCode);
		dest.writeString(this.schoolArea);
		dest.writeString(this.schoolAreaCode);
		dest.writeString(this.department);
		dest.writeString(this.departmentCode);
		dest.writeString(this.section);
		dest.writeString(this.sectionCode);
		dest.writeParcelable(this.location, 0);
		dest.writeParcelable(this.email, 0);
		dest.writeTypedList(this.phone);
		dest.writeParcelable(this.name, 0);
	}

	protected Staff(Parcel in) {
		this.user = in.readParcelable(User.class.getClassLoader());
		this.staffId = in.readString();
		this.positionTitle = in.readString();
		this.positionCode = in.readString();
		this.facultyDivision = in.readString();
		this.facultyDivisionCode = in.readString();
		this.schoolArea = in.readString();
		this.schoolAreaCode = in.readString();
		this.department = in.readString();
		this.departmentCode = in.readString();
		this.section = in.readString();
		this.sectionCode = in.readString();
		this.location = in.readParcelable(Location.class.getClassLoader());
		this.email = in.readParcelable(ContactEmail.class.getClassLoader());
		this.phone = in.createTypedArrayList(StaffPhone.CREATOR);
		this.name = in.readParcelable(StaffName.class.getClassLoader());
	}

	public static final Parcelable.Creator<Staff> CREATOR = new Parcelable.Creator<Staff>() {
		@Override
		public Staff createFromParcel(Parcel source) {
			return new Staff(source);
		}

		@Override
		public Staff[] newArray(int size) {
			return new Staff[size];
		}
	};
}
