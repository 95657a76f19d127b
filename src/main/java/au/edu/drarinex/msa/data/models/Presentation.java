/*
 * Holds one presentation as a Gson-mapped record, a Sugar ORM row, and a Parcelable that Android
 * components can pass to each other. JSON fills the exposed fields, including a links list and a
 * presenters list that are not stored as columns. save() turns the links into three link fields,
 * stamps the current user, writes the row, and moves each presenter into a Staff row joined
 * through PresentationStaff. getPresenters() combines those stored joins with any presenters not
 * yet saved, and delete() removes the joins before the row itself.
 */
package au.edu.drarinex.msa.data.models;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.Period;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.data.services.dto.ResponseLink;
import au.edu.drarinex.msa.ui.CalendarFormats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.Date;
import java.util.List;

public class Presentation extends SugarRecord implements Parcelable {
	private User user;
	private Unit unit;
	/**
	 * The service's id lands here, separate from the numeric row id that Sugar assigns; save()
	 * rejects a second row with the same value.
	 */
	@SerializedName("id")
	@Expose
	private String guid;
	@Expose
	private String title;
	@Expose
	private String description;
	@Expose
	private Date dateTimeStart;
	@Expose
	private Integer duration;
	@Expose
	private String status;
	/**
	 * Only save() reads this list: it copies the href of each vodcast, podcast or rich-media rel
	 * into the matching field, drops any other rel, and never stores the list itself.
	 */
	@Expose
	@Ignore
	private List<ResponseLink> links;
	/**
	 * Presenters waiting to be stored; save() turns them into Staff and PresentationStaff rows and
	 * then sets this field to null.
	 */
	@Expose
	@Ignore
	private List<Staff> presenters;
	@Expose
	private boolean deleted;
	@Expose
	private boolean live;
	private String vodcastLink;
	private String podcastLink;
	private String richMediaLink;
	private Integer bookmark;

	public Presentation() {
		// Default the start to the Unix epoch rather than null
		dateTimeStart = new Date(0L);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDateTimeStart() {
		return dateTimeStart;
	}

	/**
	 * Adds the duration, in seconds, to the start and prints both as 24-hour times in the default
	 * zone, so a 09:30 start with 3000 seconds gives "09:30 - 10:20"; duration must be set.
	 */
	public String getTimeString() {
		DateTime start = new DateTime(dateTimeStart);
		DateTime end = start.plusSeconds(duration);
		return String.format("%1$s - %2$s", start.toString("HH:mm"), end.toString("HH:mm"));
	}

	/**
	 * Prints the short weekday, the day of month without padding, the suffix CalendarFormats gives
	 * for that day, the full month name and a four-digit year, all in the default zone.
	 */
	public String getDateString() {
		DateTime start = new DateTime(dateTimeStart);
		return new DateTimeFormatterBuilder().
				appendDayOfWeekShortText().appendLiteral(' ').
				appendDayOfMonth(1).appendLiteral(CalendarFormats.ordinalSuffix(start.getDayOfMonth())).appendLiteral(' ').
				appendMonthOfYearText().appendLiteral(' ').
				appendYear(4, 4).
				toFormatter().
				print(start);
	}

	public void setDateTimeStart(Date dateTimeStart) {
		this.dateTimeStart = dateTimeStart;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * Duration is held in seconds, so it is scaled to milliseconds before the Period splits it
	 * into hours, minutes and seconds: 3725 becomes 1 hour, 2 minutes and 5 seconds.
	 */
	public String getDurationString(Context context) {
		Period period = new Period(getDuration() * 1000);
		if (period.toStandardSeconds().getSeconds() < 60) {
			// Short durations are shown as zero hours and one minute
			period = new Period(0, 1, 0, 0);
		}
		return CalendarFormats.durationFormat(context).print(period);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ResponseLink> getLinks() {
		return links;
	}

	/**
	 * Returns the stored presenters from PresentationStaff first, then any still held in memory;
	 * save() clears the in-memory list, so each saved presenter appears once.
	 */
	public List<Staff> getPresenters() {
		List<Staff> staff = PresentationStaff.getStaffFor(this);
		if (presenters != null) {
			staff.addAll(presenters);
		}
		return staff;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public String getVodcastLink() {
		return vodcastLink;
	}

	public void setVodcastLink(String vodcastLink) {
		this.vodcastLink = vodcastLink;
	}

	public String getPodcastLink() {
		return podcastLink;
	}

	public void setPodcastLink(String podcastLink) {
		this.podcastLink = podcastLink;
	}

	public String getRichMediaLink() {
		return richMediaLink;
	}

	public void setRichMediaLink(String richMediaLink) {
		this.richMediaLink = richMediaLink;
	}

	public Integer getBookmark() {
		return bookmark;
	}

	public void setBookmark(Integer bookmark) {
		this.bookmark = bookmark;
	}

	@Override
	public long save() {
		// If there's already an entry with this UUID, but it has a different id, it's not unique
		if (find(Presentation.class, "guid = ? and id != ?", guid, String.valueOf(getId())).size() >= 1) {
			throw new IllegalArgumentException(String.format("Another presentation with UUID [%s] already exists", getGuid()));
		}

		// Every save stamps the current user here, so a value set through setUser() does not
		// survive saving.
		user = MSA.getInstance().getAccountManager().getCurrentUser();

		// A later link with the same rel overwrites an earlier one; a null list leaves the stored
		// link fields as they are.
		if (links != null) {
			for (ResponseLink link : links) {
				switch (link.getRel()) {
					case "vodcast":
						vodcastLink = link.getHref();
						break;
					case "podcast":
						podcastLink = link.getHref();
						break;
					case "rich-media":
						richMediaLink = link.getHref();
						break;
				}
			}
		}
		// The row must be saved first so it has an id that the PresentationStaff rows below can
		// refer to.
		super.save();
		if (presenters != null) {
			for (Staff staff : presenters) {
				// Reusing the existing row id makes staff.save() update that Staff row; without
				// it, the staffId uniqueness check in Staff.save() would throw.
				Staff dbStaff = Staff.find(staff.getStaffId());
				if (dbStaff != null) {
					staff.setId(dbStaff.getId());
				}
				staff.save();
				// The match is by staffId, so saving the same presenters again adds no duplicate
				// joins.
				if (!PresentationStaff.hasAssociation(this, staff)) {
					new PresentationStaff(this, staff).save();
				}
			}
			// Cleared so getPresenters() does not return these alongside their stored copies.
			presenters = null;
		}
		return getId();
	}

	@Override
	public boolean delete() {
		// Removes only the join rows; the Staff rows stay.
		for (Staff staff : getPresenters()) {
			PresentationStaff.deleteFor(this, staff);
		}
		return super.delete();
	}

	/**
	 * Returns null when no row has this guid, and throws IllegalStateException when more than one
	 * does.
	 */
	public static Presentation find(String uuid) {
		List<Presentation> found = find(Presentation.class, "guid = ?", uuid);
		Presentation presentation;
		if (found.size() == 0) {
			presentation = null;
		} else if (found.size() == 1) {
			presentation = found.get(0);
		} else {
			throw new IllegalStateException(String.format("Incorrect number of presentations found for UUID [%s]", uuid));
		}
		return presentation;
	}

	/**
	 * Matches rows whose unit column holds the unit's row id, newest start first.
	 */
	public static List<Presentation> find(Unit unit) {
		return find(Presentation.class, "unit = ?", new String[] {String.valueOf(unit.getId())}, null, "date_time_start desc", null);
	}

	/**
	 * Deletes one at a time through delete() so each presentation's PresentationStaff rows go too.
	 */
	public static void deleteAll() {
		for (Presentation presentation : listAll(Presentation.class)) {
			presentation.delete();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.getId());
		dest.writeParcelable(this.user, 0);
		dest.writeParcelable(this.unit, 0);
		dest.writeString(this.guid);
		dest.writeString(this.title);
		dest.writeString(this.description);
		// -1 stands for a null start, and the Parcel constructor turns it back into null.
		dest.writeLong(this.dateTimeStart != null ? this.dateTimeStart.getTime() : -1L);
		dest.writeValue(this.duration);
		dest.writeString(this.status);
		dest.writeTypedList(this.presenters);
		dest.writeByte(deleted ? (byte) 1 : (byte) 0);
		dest.writeByte(live ? (byte) 1 : (byte) 0);
		dest.writeString(this.vodcastLink);
		dest.writeString(this.podcastLink);
		dest.writeString(this.richMediaLink);
		dest.writeValue(this.bookmark);
	}

	protected Presentation(Parcel in) {
		this.setId(in.readLong());
		this.user = in.readParcelable(User.class.getClassLoader());
		this.unit = in.readParcelable(Unit.class.getClassLoader());
		this.guid = in.readString();
		this.title = in.readString();
		this.description = in.readString();
		long tmpDateTimeStart = in.readLong();
		this.dateTimeStart = tmpDateTimeStart == -1 ? null : new Date(tmpDateTimeStart);
		this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
		this.status = in.readString();
		this.presenters = in.createTypedArrayList(Staff.CREATOR);
		this.deleted = in.readByte() != 0;
		this.live = in.readByte() != 0;
		this.vodcastLink = in.readString();
		this.podcastLink = in.readString();
		this.richMediaLink = in.readString();
		this.bookmark = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<Presentation> CREATOR = new Parcelable.Creator<Presentation>() {
		@Override
		public Presentation createFromParcel(Parcel source) {
			return new Presentation(source);
		}

		@Override
		public Presentation[] newArray(int size) {
			return new Presentation[size];
		}
	};
}
