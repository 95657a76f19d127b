/*
 * Holds one email address as a Sugar ORM record and lets it be passed as a Parcelable. The Parcel
 * carries only the address, written and read as a single string in the same order. The record id
 * is not written, so a copy rebuilt from a Parcel does not carry the stored row's id.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

/**
 * The email row of a Contact or Staff, read from the JSON "email" object. Contact saves and
 * deletes it together with itself.
 */
public class ContactEmail extends SugarRecord implements Parcelable
{

	@Expose
	private String emailAddress;

	public String getEmailAddress()
	{
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public ContactEmail()
	{
		super();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(getEmailAddress());
	}

	public ContactEmail(Parcel in)
	{
		emailAddress = in.readString();
	}

	/**
	 * Android looks up this CREATOR field by name to rebuild ContactEmail objects, and arrays of
	 * them, from a Parcel.
	 */
	public static final Creator<ContactEmail> CREATOR = new Creator<ContactEmail>()
	{
		@Override
		public ContactEmail createFromParcel(Parcel source)
		{
			return new ContactEmail(source);
		}

		@Override
		public ContactEmail[] newArray(int size)
		{
			return new ContactEmail[size];
		}
	};
}
