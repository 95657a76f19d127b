/*
 * Holds the parts of a staff member's name as a Sugar ORM row that can be parcelled and compared
 * by value. Staff.getDisplayName() reads the preferred, first given and family names, and
 * Staff.save() uses equals() to decide whether a stored name can be reused.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class StaffName extends SugarRecord implements Parcelable {
	@Expose
	private String title;
	@Expose
	private String titleCode;
	@Expose
	private String firstGivenName;
	@Expose
	private String secondGivenName;
	@Expose
	private String familyName;
	@Expose
	private String preferredName;

	public String getTitle() {
		return title;
	}

	public String getTitleCode() {
		return titleCode;
	}

	public String getFirstGivenName() {
		return firstGivenName;
	}

	public String getSecondGivenName() {
		return secondGivenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getPreferredName() {
		return preferredName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.titleCode);
		dest.writeString(this.firstGivenName);
		dest.writeString(this.secondGivenName);
		dest.writeString(this.familyName);
		dest.writeString(this.preferredName);
	}

	public StaffName() {
	}

	protected StaffName(Parcel in) {
		this.title = in.readString();
		this.titleCode = in.readString();
		this.firstGivenName = in.readString();
		this.secondGivenName = in.readString();
		this.familyName = in.readString();
		this.preferredName = in.readString();
	}

	public static final Parcelable.Creator<StaffName> CREATOR = new Parcelable.Creator<StaffName>() {
		@Override
		public StaffName createFromParcel(Parcel source) {
			return new StaffName(source);
		}

		@Override
		public StaffName[] newArray(int size) {
			return new StaffName[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;

		if (o instanceof StaffName) {
			StaffName that = (StaffName)o;
			return (getTitle() != null ? getTitle().equals(that.getTitle()) : that.getTitle() == null) &&
					(getTitleCode() != null ? getTitleCode().equals(that.getTitleCode()) : that.getTitleCode() == null) &&
					(getFirstGivenName() != null ? getFirstGivenName().equals(that.getFirstGivenName()) : that.getFirstGivenName() == null) &&
					(getSecondGivenName() != null ? getSecondGivenName().equals(that.getSecondGivenName()) : that.getSecondGivenName() == null) &&
					(getFamilyName() != null ? getFamilyName().equals(that.getFamilyName()) : that.getFamilyName() == null) &&
					(getPreferredName() != null ? getPreferredName().equals(that.getPreferredName()) : that.getPreferredName() == null);
		}

		return false;
	}

	@Override
	public int hashCode() {
		int result = getTitle() != null ? getTitle().hashCode() : 0;
		result = 31 * result + (getTitleCode() != null ? getTitleCode().hashCode() : 0);
		result = 31 * result + (getFirstGivenName() != null ? getFirstGivenName().hashCode() : 0);
		result = 31 * result + (getSecondGivenName() != null ? getSecondGivenName().hashCode() : 0);
		result = 31 * result + (getFamilyName() != null ? getFamilyName().hashCode() : 0);
		result = 31 * result + (getPreferredName() != null ? getPreferredName().hashCode() : 0);
		return result;
	}
}
