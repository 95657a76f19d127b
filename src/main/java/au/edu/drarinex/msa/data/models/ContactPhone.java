/*
 * Holds a typed phone number as a Sugar ORM row that Gson can fill and that can be parcelled,
 * writing the phone and then the type.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

public class ContactPhone extends SugarRecord implements Parcelable
{

	@Expose
	private String type;
	@Expose
	private String phone;

	public String getPhone()
	{
		return phone;
	}

	public String getFullPhone(String phonePrefixFormat)
	{
		// Only a value exactly four characters long is passed into phonePrefixFormat as its
		// argument, so "1234" comes back formatted. A null value or any other length is returned
		// unchanged.
		if (phone != null && phone.length() == 4)
		{
			return String.format(phonePrefixFormat, phone);
		}
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public ContactPhone()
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
		// Read back in the same order, phone first and type second.
		dest.writeString(getPhone());
		dest.writeString(getType());
	}

	public ContactPhone(Parcel in)
	{
		phone = in.readString();
		type = in.readString();
	}

	public static final Creator<ContactPhone> CREATOR = new Creator<ContactPhone>()
	{
		@Override
		public ContactPhone createFromParcel(Parcel source)
		{
			return new ContactPhone(source);
		}

		@Override
		public ContactPhone[] newArray(int size)
		{
			return new ContactPhone[size];
		}
	};
}
