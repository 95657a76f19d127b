/*
 * Stores a staff contact as a Sugar ORM row whose location, name, phone and email are separate
 * child records, and formats them for display through the DisplayContact methods. save() stamps
 * the current user and saves each non-null child before the contact itself, while delete() removes
 * the children before the contact row. Parcelling writes the children as nested parcels, and
 * find(staffId, role) looks a contact up by those two columns.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.interfaces.DisplayContact;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

public class Contact extends SugarRecord implements DisplayContact
{

	/**
	 * Not exposed to Gson; save() always replaces it with the current user.
	 */
	private User user;
	@Expose
	private String role;
	@Expose
	private String staffId;
	@Expose
	private String notes;
	@Expose
	private Location location;
	@Expose
	private ContactName name;
	@Expose
	private ContactPhone phone;
	@Expose
	private ContactEmail email;
	private Date lastContactDateTime;
	private String faculty;

	public Contact()
	{
		super();
		lastContactDateTime = new Date(0L);
	}

	public Contact(User user, String role, String staffId, String notes, Location location, ContactName name, ContactPhone phone, ContactEmail email, String faculty)
	{
		this.user = user;
		this.role = role;
		this.staffId = staffId;
		this.notes = notes;
		this.location = location;
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.faculty = faculty;
	}

	public Contact(Contact contact)
	{
		// Copies references, not child objects, so the copy shares the same Location, name, phone
		// and email records, and deleting either contact deletes them for both.
		this.user = contact.user;
		this.role = contact.role;
		this.staffId = contact.staffId;
		this.notes = contact.notes;
		this.location = contact.location;
		this.name = contact.name;
		this.phone = contact.phone;
		this.email = contact.email;
		this.faculty = contact.faculty;
	}

	public static Contact find(String staffId, String role)
	{
		// Returns the first match when several contacts share the staff id and role, and null when
		// there are none.
		List<Contact> contacts = Contact.find(Contact.class, "staff_id = ? and role = ?", staffId, role);
		if (contacts != null && contacts.size() >= 1)
		{
			return contacts.get(0);
		}
		return null;
	}

	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public String getRole()
	{
		return role;
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public String getStaffId()
	{
		return staffId;
	}

	public void setStaffId(String staffId)
	{
		this.staffId = staffId;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public Location getLocation()
	{
		return location;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public ContactName getName()
	{
		return name;
	}

	public void setName(ContactName name)
	{
		this.name = name;
	}

	public ContactPhone getPhone()
	{
		return phone;
	}

	public void setPhone(ContactPhone phone)
	{
		this.phone = phone;
	}

	public ContactEmail getEmail()
	{
		return email;
	}

	public void setEmail(ContactEmail email)
	{
		this.email = email;
	}

	public Date getLastContactDateTime()
	{
		return lastContactDateTime;
	}

	public void setLastContactDateTime(Date lastContactDateTime)
	{
		this.lastContactDateTime = lastContactDateTime;
	}

	public String getFaculty()
	{
		return faculty;
	}

	public void setFaculty(String faculty)
	{
		this.faculty = faculty;
	}

	@Override
	public long save()
	{
		user = MSA.getInstance().getAccountManager().getCurrentUser();

		if (location != null)
		{
			// Children are saved before the contact row, so each has its own database id when the
			// row that refers to them is written.
			location.save();
		}
		if (phone != null)
		{
			phone.save();
		}
		if (name != null)
		{
			name.save();
		}
		if (email != null)
		{
			email.save();
		}

		return super.save();
	}

	@Override
	public boolean delete()
	{
		// Child records go first; a child that is null is simply skipped.
		if (location != null)
		{
			location.delete();
		}
		if (phone != null)
		{
			phone.delete();
		}
		if (name != null)
		{
			name.delete();
		}
		if (email != null)
		{
			email.delete();
		}

		return super.delete();
	}

	@Override
	public String getDisplayName()
	{
		// A contact without a name record displays as null rather than throwing.
		return getName() == null ? null : getName().getFullName();
	}

	@Override
	public String getDisplayFaculty()
	{
		return getFaculty();
	}

	@Override
	public String getDisplaySubheading(String defaultSubheading)
	{
		// A null or empty role falls back to the caller's default subheading.
		return getRole() == null || getRole().isEmpty() ? defaultSubheading : getRole();
	}

	@Override
	public String getDisplayNotes()
	{
		return getNotes();
	}

	@Override
	public String getDisplayPhone(String phonePrefixFormat)
	{
		// Formatting is left to ContactPhone, which applies the prefix format only to
		// four-character numbers.
		return getPhone() == null ? null : getPhone().getFullPhone(phonePrefixFormat);
	}

	@Override
	public String getDisplayEmail()
	{
		return getEmail() == null ? null : getEmail().getEmailAddress();
	}

	@Override
	public String getDisplayLocation(String horizontalFormat, String fullBuildingFormat, String shortBuildingFormat)
	{
		// Stays null when there is no location or neither a building nor a room number is present.
		String display = null;
		if (getLocation() != null)
		{
			boolean hasBuilding = getLocation().getBuildingNumber() != null && !getLocation().getBuildingNumber().isEmpty();
			boolean hasRoom = getLocation().getRoomNumber() != null && !getLocation().getRoomNumber().isEmpty();
			// The format is picked by which parts are non-empty: building "11" and room "B23" go
			// into horizontalFormat as two arguments, building alone into fullBuildingFormat, and
			// room alone into shortBuildingFormat.
			if (hasBuilding && hasRoom)
			{
				display = String.format(horizontalFormat, getLocation().getBuildingNumber(), getLocation().getRoomNumber());
			}
			else if (hasBuilding)
			{
				display = String.format(fullBuildingFormat, getLocation().getBuildingNumber());
			}
			else if (hasRoom)
			{
				display = String.format(shortBuildingFormat, getLocation().getRoomNumber());
			}
		}
		return display;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order must match the reads in the Parcel constructor; each child is written
		// through its own writeToParcel, and the database id is not written.
		dest.writeParcelable(user, 0);
		dest.writeString(role);
		dest.writeString(staffId);
		dest.writeString(notes);
		dest.writeParcelable(location, 0);
		dest.writeParcelable(name, 0);
		dest.writeParcelable(phone, 0);
		dest.writeParcelable(email, 0);
		// A null last-contact time is sent as -1 and restored as null.
		dest.writeLong(lastContactDateTime != null ? lastContactDateTime.getTime() : -1);
		dest.writeString(faculty);
	}

	protected Contact(Parcel in)
	{
		this.user = in.readParcelable(User.class.getClassLoader());
		this.role = in.readString();
		this.staffId = in.readString();
		this.notes = in.readString();
		this.location = in.readParcelable(Location.class.getClassLoader());
		this.name = in.readParcelable(ContactName.class.getClassLoader());
		this.phone = in.readParcelable(ContactPhone.class.getClassLoader());
		this.email = in.readParcelable(ContactEmail.class.getClassLoader());
		long tmpLastContactDateTime = in.readLong();
		this.lastContactDateTime = tmpLastContactDateTime == -1 ? null : new Date(tmpLastContactDateTime);
		this.faculty = in.readString();
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>()
	{
		@Override
		public Contact createFromParcel(Parcel source)
		{
			return new Contact(source);
		}

		@Override
		public Contact[] newArray(int size)
		{
			return new Contact[size];
		}
	};

}
