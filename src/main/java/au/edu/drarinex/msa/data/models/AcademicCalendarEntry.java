/*
 * Stores academic calendar dates parsed from JSON as local SugarRecord rows tied to the signed-in
 * user, and passes them between components as Parcels. Static find overloads query by GUID, by
 * user, by academic year, or by a date window combined with study period group, location code or
 * date type; each user-based overload returns a new empty list for a null user without touching
 * the database. save() stamps the current user and reuses the row id of any stored entry with the
 * same GUID, so re-downloaded entries overwrite rather than duplicate. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package au.edu.drarinex.msa.data.models;

import org.joda.time.DateTime;

import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;

import com.orm.SugarRecord;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcademicCalendarEntry extends SugarRecord implements Parcelable {
    /**
     * The JSON "id" lands here as a GUID string; it is separate from the numeric row id that
     * SugarRecord manages, and it is what save() and find(String) match on.
     */
    @Expose
    @SerializedName("id")
    private String guid;

    @Expose
    private Date dateTimeStart;

    @Expose
    private Date dateTimeEnd;

    @Expose
    private Date dateTimeLastModified;

    @Expose
    private boolean isAllDay;

    @Expose
    private String location;

    @Expose
    private String locationCode;

    @Expose
    private String studyPeriod;

    @Expose
    private String studyPeriodCode;

    @Expose
    private String studyPeriodGroup;

    @Expose
    private Integer studyPeriodGroupRanking;

    @Expose
    private String academicYear;

    @Expose
    private String dateType;

    @Expose
    private String dateTypeCode;

    @Expose
    private String level;

    /**
     * Not exposed to Gson, so it never comes from JSON; save() fills it with the current user, and
     * the queries below filter on that user's row id.
     */
    private User user;

    /**
     * Returns null when no row has this GUID and throws IllegalStateException if two or more rows
     * share it; save() and exists() both inherit that throw.
     */
    public static AcademicCalendarEntry find(String guid) {
        List<AcademicCalendarEntry> entries = find(AcademicCalendarEntry.class, "guid = ?", guid);

        if (entries.size() > 1) {
            throw new IllegalStateException(String.format("Incorrect number of entries found for GUID [%s]", guid));
        }

        return entries.size() == 0 ? null : entries.get(0);
    }

    /**
     * Rows are matched by the user's row id passed as text; a null user short-circuits to a new
     * empty list.
     */
    public static List<AcademicCalendarEntry> find(User user) {
        return user == null ?
                new ArrayList<AcademicCalendarEntry>() :
                find(AcademicCalendarEntry.class, "user = ?", user.getId().toString());
    }

    /**
     * Returns entries for the group and location that overlap the window: starting inside it,
     * ending inside it, or spanning it. With a window of 10 to 20 ms, an entry from 5 to 25 fails
     * the first two tests but matches the third. Column names are the snake_case forms of the
     * fields, and bounds are passed as epoch milliseconds, so the date columns are compared in
     * milliseconds; BETWEEN makes both bounds inclusive.
     */
    public static List<AcademicCalendarEntry> find(User user, DateTime startDate, DateTime endDate, String studyPeriodGroup, String locationCode) {
        return user == null ?
                new ArrayList<AcademicCalendarEntry>() :
                find(AcademicCalendarEntry.class,
                        "user = ? and study_period_group = ? and location_code = ? and ((date_time_start between ? and ?) or (date_time_end between ? and ?) or (date_time_start <= ? and date_time_end >= ?))",
                        user.getId().toString(), studyPeriodGroup, locationCode, String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()), String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()), String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()));
    }

    /**
     * academicYear is stored as a String, so the Integer argument is turned into its decimal text
     * before comparison; a null year becomes the text "null".
     */
    public static List<AcademicCalendarEntry> find(User user, String studyPeriodGroup, String locationCode, Integer academicYear) {
        return user == null ?
                new ArrayList<AcademicCalendarEntry>() :
                find(AcademicCalendarEntry.class,
                        "user = ? and study_period_group = ? and location_code = ? and academic_year = ?",
                        user.getId().toString(), studyPeriodGroup, locationCode, String.valueOf(academicYear));
    }

    public static List<AcademicCalendarEntry> find(User user, Integer academicYear) {
        return user == null ?
                new ArrayList<AcademicCalendarEntry>() :
                find(AcademicCalendarEntry.class,
                        "user = ? and academic_year = ?",
                        user.getId().toString(), String.valueOf(academicYear));
    }

    /**
     * Same three-way overlap test as the window query above, narrowed further by date type code.
     */
    public static List<AcademicCalendarEntry> find(User user, DateTime startDate, DateTime endDate, String dateTypeCode, String studyPeriodGroup, String locationCode) {
        return user == null ?
                new ArrayList<AcademicCalendarEntry>() :
                find(AcademicCalendarEntry.class,
                        "user = ? and date_type_code = ? and study_period_group = ? and location_code = ? and ((date_time_start between ? and ?) or (date_time_end between ? and ?) or (date_time_start <= ? and date_time_end >= ?))",
                        user.getId().toString(), dateTypeCode, studyPeriodGroup, locationCode, String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()), String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()), String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()));
    }

    /**
     * Overlap test filtered by date type only, across every study period group and location.
     */
    public static List<AcademicCalendarEntry> find(User user, DateTime startDate, DateTime endDate, String dateTypeCode) {
        return user == null ?
                new ArrayList<AcademicCalendarEntry>() :
                find(AcademicCalendarEntry.class,
                        "user = ? and date_type_code = ? and ((date_time_start between ? and ?) or (date_time_end between ? and ?) or (date_time_start <= ? and date_time_end >= ?))",
                        user.getId().toString(), dateTypeCode, String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()), String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()), String.valueOf(startDate.getMillis()), String.valueOf(endDate.getMillis()));
    }

    /**
     * Delegates to find(String), so duplicate GUIDs make this throw rather than return true.
     */
    public static boolean exists(String guid) {
        return find(guid) != null;
    }

    /**
     * Clears the whole table for every user, not only the current one.
     */
    public static void deleteAll() {
        deleteAll(AcademicCalendarEntry.class);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getStudyPeriod() {
        return studyPeriod;
    }

    public void setStudyPeriod(String studyPeriod) {
        this.studyPeriod = studyPeriod;
    }

    public String getStudyPeriodCode() {
        return studyPeriodCode;
    }

    public void setStudyPeriodCode(String studyPeriodCode) {
        this.studyPeriodCode = studyPeriodCode;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getDateTypeCode() {
        return dateTypeCode;
    }

    public void setDateTypeCode(String dateTypeCode) {
        this.dateTypeCode = dateTypeCode;
    }

    public boolean isAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Date getDateTimeStart() {
        return dateTimeStart;
    }

    public void setDateTimeStart(Date dateTimeStart) {
        this.dateTimeStart = dateTimeStart;
    }

    public Date getDateTimeEnd() {
        return dateTimeEnd;
    }

    public void setDateTimeEnd(Date dateTimeEnd) {
        this.dateTimeEnd = dateTimeEnd;
    }

    public Date getDateTimeLastModified() {
        return dateTimeLastModified;
    }

    public void setDateTimeLastModified(Date dateTimeLastModified) {
        this.dateTimeLastModified = dateTimeLastModified;
    }

    public String getStudyPeriodGroup() {
        return studyPeriodGroup;
    }

    public void setStudyPeriodGroup(String studyPeriodGroup) {
        this.studyPeriodGroup = studyPeriodGroup;
    }

    public Integer getStudyPeriodGroupRanking() {
        return studyPeriodGroupRanking;
    }

    public void setStudyPeriodGroupRanking(Integer studyPeriodGroupRanking) {
        this.studyPeriodGroupRanking = studyPeriodGroupRanking;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public long save() {
        // The owner is reset to whoever is signed in now, overwriting any user set earlier through
        // setUser.
        user = MSA.getInstance().getAccountManager().getCurrentUser();

        // Upsert by GUID: adopting the stored row's id makes super.save() update that row instead
        // of inserting a second one with the same GUID.
        AcademicCalendarEntry existing = AcademicCalendarEntry.find(getGuid());

        if (existing != null) {
            setId(existing.getId());
        }

        return super.save();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly; reordering
        // either side shifts every later field.
        dest.writeParcelable(this.user, 0);
        dest.writeString(this.guid);
        // Dates travel as epoch milliseconds with -1 standing for null, since a long cannot carry
        // null.
        dest.writeLong(this.dateTimeStart != null ? this.dateTimeStart.getTime() : -1);
        dest.writeLong(this.dateTimeEnd != null ? this.dateTimeEnd.getTime() : -1);
        dest.writeLong(this.dateTimeLastModified != null ? this.dateTimeLastModified.getTime() : -1);
        dest.writeString(this.location);
        dest.writeString(this.locationCode);
        dest.writeString(this.studyPeriod);
        dest.writeString(this.studyPeriodCode);
        dest.writeString(this.studyPeriodGroup);
        // writeValue is used for the Integer so a null ranking survives the round trip.
        dest.writeValue(this.studyPeriodGroupRanking);
        dest.writeString(this.academicYear);
        dest.writeString(this.dateType);
        dest.writeString(this.dateTypeCode);
        dest.writeString(this.level);
        // The flag goes as one byte, 1 for true and 0 for false, and is read back as true when
        // non-zero.
        dest.writeByte(isAllDay ? (byte) 1 : (byte) 0);
    }

    /**
     * Dates start at the epoch instead of null, so reads before anything is set do not return
     * null; JSON values, when present, overwrite them.
     */
    public AcademicCalendarEntry() {
        this.dateTimeStart = new Date(0L);
        this.dateTimeEnd = new Date(0L);
        this.dateTimeLastModified = new Date(0L);
    }

    /**
     * Only the fields written in writeToParcel come back; the SugarRecord row id is not part of
     * the parcel, though save() can still match the entry by GUID.
     */
    protected AcademicCalendarEntry(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.guid = in.readString();
        long tmpDateTimeStart = in.readLong();
        this.dateTimeStart = tmpDateTimeStart == -1 ? null : new Date(tmpDateTimeStart);
        long tmpDateTimeEnd = in.readLong();
        this.dateTimeEnd = tmpDateTimeEnd == -1 ? null : new Date(tmpDateTimeEnd);
        long tmpDateTimeLastModified = in.readLong();
        this.dateTimeLastModified = tmpDateTimeLastModified == -1 ? null : new Date(tmpDateTimeLastModified);
        this.location = in.readString();
        this.locationCode = in.readString();
        this.studyPeriod = in.readString();
        this.studyPeriodCode = in.readString();
        this.studyPeriodGroup = in.readString();
        this.studyPeriodGroupRanking = (Integer) in.readValue(Integer.class.getClassLoader());
        this.academicYear = in.readString();
        this.dateType = in.readString();
        this.dateTypeCode = in.readString();
        this.level = in.readString();
        this.isAllDay = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild entries, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<AcademicCalendarEntry> CREATOR = new Parcelable.Creator<AcademicCalendarEntry>() {
        public AcademicCalendarEntry createFromParcel(Parcel source) {
            return new AcademicCalendarEntry(source);
        }

        public AcademicCalendarEntry[] newArray(int size) {
            return new AcademicCalendarEntry[size];
        }
    };
}
