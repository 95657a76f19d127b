/*
 * Describes a place by name, campus, building number, building name and room number, stored with
 * Sugar ORM, filled by Gson and passed as a Parcelable. getSingleLocationDisplay prefers the
 * trimmed name and otherwise falls back to the composite string built by
 * getBuildingLocationDisplay, then to a caller's default. equals and hashCode compare the five
 * text fields rather than the database id.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class Location extends SugarRecord implements Parcelable
{
	@Expose
	String name;
	@Expose
	private String campus;
	@Expose
	private String buildingNumber;
	@Expose
	private String buildingName;
	@Expose
	private String roomNumber;

	/**
	 * Removes every Location row, including ones that contacts refer to.
	 */
	public static void deleteAll()
	{
		deleteAll(Location.class);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getCampus()
	{
		return campus;
	}

	public void setCampus(String campus)
	{
		this.campus = campus;
	}

	public String getBuildingNumber()
	{
		return buildingNumber;
	}

	public void setBuildingNumber(String buildingNumber)
	{
		this.buildingNumber = buildingNumber;
	}

	public String getBuildingName()
	{
		return buildingName;
	}

	public void setBuildingName(String buildingName)
	{
		this.buildingName = buildingName;
	}

	public String getRoomNumber()
	{
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber)
	{
		this.roomNumber = roomNumber;
	}

	public String getBuildingLocationDisplay()
	{
		// Builds "building.room buildingName" from trimmed parts, adding a separator only after
		// something is already present. " 11 ", "B23" and "Library" give "11.B23 Library", room
		// "B23" with name "Library" gives "B23 Library", and all blank gives an empty string.
		String display = "";
		if (getBuildingNumber() != null && !getBuildingNumber().trim().isEmpty())
		{
			display = display + getBuildingNumber().trim();
		}
		if (getRoomNumber() != null && !getRoomNumber().trim().isEmpty())
		{
			if (!display.isEmpty())
			{
				display = display + ".";
			}
			display = display + getRoomNumber().trim();
		}
		if (getBuildingName() != null && !getBuildingName().trim().isEmpty())
		{
			if (!display.isEmpty())
			{
				display = display + " ";
			}
			display = display + getBuildingName().trim();
		}
		return display;
	}

	public String getSingleLocationDisplay(String defaultLocationIfNoneSet)
	{
		// A blank or whitespace-only name is treated as unset.
		if (getName() != null && !getName().trim().isEmpty())
		{
			return getName().trim();
		}
		String display = getBuildingLocationDisplay();
		// The default is returned only when building number, room and building name are all blank,
		// so it may be null if the caller passes null.
		return !display.isEmpty() ? display : defaultLocationIfNoneSet;
	}

	public Location()
	{
		super();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o instanceof Location == false)
		{
			return false;
		}

		Location location = (Location) o;

		// Each field compares null only with null; campus takes part here even though neither
		// display method uses it.
		if (getName() != null ? !getName().equals(location.getName()) : location.getName() != null)
		{
			return false;
		}
		if (getCampus() != null ? !getCampus().equals(location.getCampus()) : location.getCampus() != null)
		{
			return false;
		}
		if (getBuildingNumber() != null ? !getBuildingNumber().equals(location.getBuildingNumber()) : location.getBuildingNumber() != null)
		{
			return false;
		}
		if (getBuildingName() != null ? !getBuildingName().equals(location.getBuildingName()) : location.getBuildingName() != null)
		{
			return false;
		}
		return getRoomNumber() != null ? getRoomNumber().equals(location.getRoomNumber()) : location.getRoomNumber() == null;
	}

	@Override
	public int hashCode()
	{
		// Uses the same five fields as equals with a multiplier of 31, so equal locations hash
		// alike.
		int result = getName() != null ? getName().hashCode() : 0;
		result = 31 * result + (getCampus() != null ? getCampus().hashCode() : 0);
		result = 31 * result + (getBuildingNumber() != null ? getBuildingNumber().hashCode() : 0);
		result = 31 * result + (getBuildingName() != null ? getBuildingName().hashCode() : 0);
		result = 31 * result + (getRoomNumber() != null ? getRoomNumber().hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents()
	{

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

		// Field order must match the reads in the Parcel constructor; the database id is not
		// written.
		dest.writeString(name);
		dest.writeString(campus);
		dest.writeString(buildingNumber);
		dest.writeString(buildingName);
		dest.writeString(roomNumber);
	}

	public Location(Parcel in)
	{

		this.name = in.readString();
		this.campus = in.readString();
		this.buildingNumber = in.readString();
		this.buildingName = in.readString();
		this.roomNumber = in.readString();
	}

	public static final Creator<Location> CREATOR = new Creator<Location>()
	{

		@Override
		public Location createFromParcel(Parcel source)
		{

			return new Location(source);
		}

		@Override
		public Location[] newArray(int size)
		{

			return new Location[size];
		}
	};

}
