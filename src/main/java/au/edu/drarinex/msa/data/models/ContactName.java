/*
 * Persists a contact's full name and can build it on save from the given and family names that
 * Gson fills in; only fullName is carried in a parcel.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

public class ContactName extends SugarRecord implements Parcelable
{

	/**
	 * Ignored by Sugar ORM, so the given and family names are not stored as columns and reach the
	 * database only through fullName.
	 */
	@Ignore
	@Expose
	private String firstGivenName;
	@Ignore
	@Expose
	private String familyName;
	@Expose
	private String fullName;

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public ContactName()
	{
		super();
	}

	@Override
	public long save()
	{
		if (fullName == null || fullName.isEmpty())
		{
			// With given name "Ann" and family name "Lee" this produces "Ann Lee".
			fullName = String.format("%1$s %2$s", firstGivenName, familyName);
		}
		return super.save();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(getFullName());
	}

	public ContactName(Parcel in)
	{
		this.fullName = in.readString();
	}

	public static final Creator<ContactName> CREATOR = new Creator<ContactName>()
	{
		@Override
		public ContactName createFromParcel(Parcel source)
		{
			return new ContactName(source);
		}

		@Override
		public ContactName[] newArray(int size)
		{
			return new ContactName[size];
		}
	};
}
