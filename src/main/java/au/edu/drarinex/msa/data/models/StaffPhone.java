/*
 * Holds one phone number and its type for a staff member, stored as a Sugar ORM row linked to its
 * Staff and able to be parcelled.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class StaffPhone extends SugarRecord implements Parcelable {
	@Expose
	private String type;
	@Expose
	private String phoneNumber;
	/**
	 * Not read from JSON; Staff.save() sets it so Staff.getPhone() can find this row by the staff
	 * row id.
	 */
	private Staff staff;

	public String getType() {
		return type;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Staff getStaff() {
		return staff;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.staff, 0);
		dest.writeString(this.type);
		dest.writeString(this.phoneNumber);
	}

	public StaffPhone() {
	}

	protected StaffPhone(Parcel in) {
		this.staff = in.readParcelable(Staff.class.getClassLoader());
		this.type = in.readString();
		this.phoneNumber = in.readString();
	}

	public static final Parcelable.Creator<StaffPhone> CREATOR = new Parcelable.Creator<StaffPhone>() {
		@Override
		public StaffPhone createFromParcel(Parcel source) {
			return new StaffPhone(source);
		}

		@Override
		public StaffPhone[] newArray(int size) {
			return new StaffPhone[size];
		}
	};
}
