/*
 * Stores one assessment as a Sugar ORM row that Gson fills from the @Expose fields, with the JSON
 * "id" going into remoteId, and that Android can pass around as a Parcelable. save() stamps the
 * row with the current user and replaces a null due date with the epoch. The static find overloads
 * then query by that user's id plus a remote id, a unit, or a due-date range. equals and hashCode
 * look only at the content fields.
 */
package au.edu.drarinex.msa.data.models;

import org.joda.time.DateTime;

import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

public class BlackboardAssessment extends SugarRecord implements Parcelable
{

	/**
	 * Not exposed to Gson; save() always overwrites it with the current user, so a value set
	 * beforehand does not survive a save.
	 */
	private User user;

	@SerializedName("id")
	@Expose
	private String remoteId;
	private Unit unit;
	@Expose
	private Integer unitAvailabilityId;
	@Expose
	private String task;
	@Expose
	private String information;
	@Expose
	private Float gradeMaxPossible;
	@Expose
	private String type;
	@Expose
	private Date dueDate;
	/**
	 * Not part of equals or hashCode; it is only carried through the parcel as a byte.
	 */
	private boolean hasChanged;

	public BlackboardAssessment()
	{
		super();
		// Starts at the epoch rather than null, matching what save() stores when no due date is
		// set.
		dueDate = new Date(0L);
		hasChanged = false;
	}

	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public String getRemoteId()
	{
		return remoteId;
	}

	public void setRemoteId(String remoteId)
	{
		this.remoteId = remoteId;
	}

	public Integer getUnitAvailabilityId()
	{
		return unitAvailabilityId;
	}

	public void setUnitAvailabilityId(Integer unitAvailabilityId)
	{
		this.unitAvailabilityId = unitAvailabilityId;
	}

	public String getTask()
	{
		return task;
	}

	public void setTask(String task)
	{
		this.task = task;
	}

	public String getInformation()
	{
		return information;
	}

	public void setInformation(String information)
	{
		this.information = information;
	}

	public Float getGradeMaxPossible()
	{
		return gradeMaxPossible;
	}

	public void setGradeMaxPossible(Float gradeMaxPossible)
	{
		this.gradeMaxPossible = gradeMaxPossible;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public Date getDueDate()
	{
		return dueDate;
	}

	public void setDueDate(Date dueDate)
	{
		this.dueDate = dueDate;
	}

	public boolean hasChanged()
	{
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged)
	{
		this.hasChanged = hasChanged;
	}

	public Unit getUnit()
	{
		return unit;
	}

	public void setUnit(Unit unit)
	{
		this.unit = unit;
	}

	@Override
	public long save()
	{
		// Every save reassigns the owner, so the row is written under whoever is signed in at that
		// moment, not the user set through setUser.
		user = MSA.getInstance().getAccountManager().getCurrentUser();
		// A null due date is stored as the epoch, so such a row matches the range query only when
		// start is at or before 0 ms.
		if (dueDate == null)
		{
			dueDate = new Date(0L);
		}

		return super.save();
	}

	public static BlackboardAssessment find(User user, String remoteId)
	{
		// Column names are the snake_case field names, and the user column is matched against the
		// user's database id passed as a string.
		List<BlackboardAssessment> results = BlackboardAssessment.find(BlackboardAssessment.class, "user = ? and remote_id = ?", String.valueOf(user.getId()), remoteId);
		// One match is returned and none gives null. Two or more for the same user and remote id
		// throw, because the code treats that pair as a unique key.
		if (results.size() == 1)
		{
			return results.get(0);
		}
		else if (results.size() > 1)
		{
			throw new IllegalStateException(String.format("Incorrect number of entries found for ID [%s]", remoteId));
		}
		return null;
	}

	public static List<BlackboardAssessment> find(User user, Unit unit)
	{
		return BlackboardAssessment.find(BlackboardAssessment.class, "user = ? and unit = ?", String.valueOf(user.getId()), String.valueOf(unit.getId()));
	}

	public static List<BlackboardAssessment> find(User user, DateTime start, DateTime end)
	{
		// Both bounds are inclusive epoch milliseconds; start 1000 and end 2000 match due dates of
		// 1000, 1500 and 2000 ms.
		return BlackboardAssessment.find(BlackboardAssessment.class, "user = ? and due_date >= ? and due_date <= ?", String.valueOf(user.getId()), String.valueOf(start.getMillis()), String.valueOf(end.getMillis()));
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o instanceof BlackboardAssessment == false)
		{
			return false;
		}

		BlackboardAssessment that = (BlackboardAssessment) o;

		// The database id, user, unit and hasChanged are skipped, so rows for different users with
		// the same content compare equal; null equals only null.
		if (getRemoteId() != null ? !getRemoteId().equals(that.getRemoteId()) : that.getRemoteId() != null)
		{
			return false;
		}
		if (getUnitAvailabilityId() != null ? !getUnitAvailabilityId().equals(that.getUnitAvailabilityId()) : that.getUnitAvailabilityId() != null)
		{
			return false;
		}
		if (getTask() != null ? !getTask().equals(that.getTask()) : that.getTask() != null)
		{
			return false;
		}
		if (getInformation() != null ? !getInformation().equals(that.getInformation()) : that.getInformation() != null)
		{
			return false;
		}
		if (getGradeMaxPossible() != null ? !getGradeMaxPossible().equals(that.getGradeMaxPossible()) : that.getGradeMaxPossible() != null)
		{
			return false;
		}
		if (getType() != null ? !getType().equals(that.getType()) : that.getType() != null)
		{
			return false;
		}
		return getDueDate() != null ? getDueDate().equals(that.getDueDate()) : that.getDueDate() == null;
	}

	@Override
	public int hashCode()
	{
		// Uses the same seven fields as equals with a multiplier of 31, so all-null fields give 0
		// and equal objects hash alike.
		int result = getRemoteId() != null ? getRemoteId().hashCode() : 0;
		result = 31 * result + (getUnitAvailabilityId() != null ? getUnitAvailabilityId().hashCode() : 0);
		result = 31 * result + (getTask() != null ? getTask().hashCode() : 0);
		result = 31 * result + (getInformation() != null ? getInformation().hashCode() : 0);
		result = 31 * result + (getGradeMaxPossible() != null ? getGradeMaxPossible().hashCode() : 0);
		result = 31 * result + (getType() != null ? getType().hashCode() : 0);
		result = 31 * result + (getDueDate() != null ? getDueDate().hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents()
	{

		return 0;
	}

	public static final Creator<BlackboardAssessment> CREATOR = new Creator<BlackboardAssessment>()
	{

		@Override
		public BlackboardAssessment createFromParcel(Parcel source)
		{
			return new BlackboardAssessment(source);
		}

		@Override
		public BlackboardAssessment[] newArray(int size)
		{
			return new BlackboardAssessment[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{

		// The write order must match the read order in the Parcel constructor field by field; the
		// database id is not written.
		dest.writeParcelable(user, 0);
		dest.writeParcelable(unit, 0);
		dest.writeString(remoteId);
		// writeValue carries the boxed Integer and Float, so a null survives the round trip.
		dest.writeValue(unitAvailabilityId);
		dest.writeString(task);
		dest.writeString(information);
		dest.writeValue(gradeMaxPossible);
		dest.writeString(type);
		// A null due date travels as -1 and is read back as null.
		dest.writeLong(dueDate != null ? dueDate.getTime() : -1L);
		dest.writeByte((byte) (hasChanged ? 1 : 0));
	}

	protected BlackboardAssessment(Parcel in)
	{

		user = in.readParcelable(User.class.getClassLoader());
		unit = in.readParcelable(Unit.class.getClassLoader());
		remoteId = in.readString();
		unitAvailabilityId = (Integer) in.readValue(Integer.class.getClassLoader());
		task = in.readString();
		information = in.readString();
		gradeMaxPossible = (Float) in.readValue(Float.class.getClassLoader());
		type = in.readString();
		long tmpDueDate = in.readLong();
		dueDate = tmpDueDate == -1L ? null : new Date(tmpDueDate);
		hasChanged = in.readByte() != 0;
	}

	/**
	 * Removes every BlackboardAssessment row, for all users.
	 */
	public static void deleteAll()
	{
		deleteAll(BlackboardAssessment.class);
	}

}
