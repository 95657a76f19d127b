/*
 * Holds one student's profile and sync bookkeeping as a Sugar ORM row that can also be passed
 * between Android components as a Parcel. Lookups go through getByStudentId, and both exists and
 * save rely on it. save refuses to store a second record for a student ID that is already stored,
 * and a lookup that finds several rows throws. Only the fields marked Expose take part in the Gson
 * mapping that ApiFactory sets up, so the study period and sync fields live only in the database
 * and the parcel.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

/**
 * Entity representing a user
 */
public class User extends SugarRecord implements Parcelable {

    @com.google.gson.annotations.Expose
    private String studentId;

    @com.google.gson.annotations.Expose
    private String firstGivenName;

    @com.google.gson.annotations.Expose
    private String familyName;

    @com.google.gson.annotations.Expose
    private String deviceId;

    @com.google.gson.annotations.Expose
    private boolean outlookSynch;

    @com.google.gson.annotations.Expose
    private String populateTimelineStatus;

    /**
     * These and the fields below have no Expose mark, so API JSON never fills or sends them; they
     * are set locally and persisted by Sugar.
     */
    private String studyPeriodCode;
    private String studyPeriod;
    private String recommendedStudyPeriodGroup;

    private Date lastSyncTime;
    private boolean lastSyncSuccessful;
    private Date lastSyncStudentUnits;
    private Date lastSyncAcademicCalendarEntries;
    private Date lastSyncStudyCalendarEntries;
    private boolean credentialsInvalid;

    private boolean firstSuccessfulSyncPopupEnabled;

    private boolean hasNewOnboarding;

    /**
     * Sync dates start at the epoch rather than null, so a new user writes them to a parcel as 0
     * and reads them back as Date(0), not null. lastSyncSuccessful and the popup flag start true,
     * while outlookSynch and hasNewOnboarding keep Java's false default.
     */
    public User() {
        lastSyncTime = new Date(0);
        lastSyncStudentUnits = new Date(0);
        lastSyncAcademicCalendarEntries = new Date(0);
        lastSyncStudyCalendarEntries = new Date(0);
        credentialsInvalid = false;
        lastSyncSuccessful = true;
        firstSuccessfulSyncPopupEnabled = true;
    }

    /**
     * Sugar maps the studentId field to the student_id column. The method returns null when no row
     * matches and the row when exactly one does. It throws IllegalStateException when two or more
     * rows share the ID, so exists and save throw in that case too.
     */
    public static User getByStudentId(String studentId) {
        List<User> users = SugarRecord.find(User.class, "student_id = ?", studentId);
        if(users.size() > 1) {
            throw new IllegalStateException(String.format("Incorrect number of users found for student ID [%s]", studentId));
        }
        return users.size() == 0 ? null : users.get(0);
    }

    public static boolean exists(String studentId) {
        return getByStudentId(studentId) != null;
    }

    /**
     * Removes every User row in the table, not only the current one.
     */
    public static void deleteAll() {
        SugarRecord.deleteAll(User.class);
    }

    public boolean isOutlookSynch() {
        return outlookSynch;
    }

    public void setOutlookSynch(boolean outlookSynch) {
        this.outlookSynch = outlookSynch;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
    public String getFirstGivenName() {
        return firstGivenName;
    }

    public void setFirstGivenName(String firstGivenName) {
        this.firstGivenName = firstGivenName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudyPeriodCode() {
        return studyPeriodCode;
    }

    public void setStudyPeriodCode(String studyPeriodCode) {
        this.studyPeriodCode = studyPeriodCode;
    }

    public String getStudyPeriod() {
        return studyPeriod;
    }

    public void setStudyPeriod(String studyPeriod) {
        this.studyPeriod = studyPeriod;
    }

    public Date getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Date lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public boolean wasLastSyncSuccessful() {
        return lastSyncSuccessful;
    }

    public void setLastSyncSuccessful(boolean lastSyncSuccessful) {
        this.lastSyncSuccessful = lastSyncSuccessful;
    }

    public boolean isCredentialsInvalid() {
        return credentialsInvalid;
    }

    public void setCredentialsInvalid(boolean credentialsInvalid) {
        this.credentialsInvalid = credentialsInvalid;
    }

    public String getPopulateTimelineStatus() {
        return populateTimelineStatus;
    }

    public void setPopulateTimelineStatus(String populateTimelineStatus) {
        this.populateTimelineStatus = populateTimelineStatus;
    }

    public Date getLastSyncStudentUnits() {
        return lastSyncStudentUnits;
    }

    public void setLastSyncStudentUnits(Date lastSyncStudentUnits) {
        this.lastSyncStudentUnits = lastSyncStudentUnits;
    }

    public Date getLastSyncAcademicCalendarEntries() {
        return lastSyncAcademicCalendarEntries;
    }

    public void setLastSyncAcademicCalendarEntries(Date lastSyncAcademicCalendarEntries) {
        this.lastSyncAcademicCalendarEntries = lastSyncAcademicCalendarEntries;
    }

    public Date getLastSyncStudyCalendarEntries() {
        return lastSyncStudyCalendarEntries;
    }

    public void setLastSyncStudyCalendarEntries(Date lastSyncStudyCalendarEntries) {
        this.lastSyncStudyCalendarEntries = lastSyncStudyCalendarEntries;
    }

    public boolean isFirstSuccessfulSyncPopupEnabled() {
        return firstSuccessfulSyncPopupEnabled;
    }

    public void setFirstSuccessfulSyncPopupEnabled(boolean firstSuccessfulSyncPopupEnabled) {
        this.firstSuccessfulSyncPopupEnabled = firstSuccessfulSyncPopupEnabled;
    }

    public String getRecommendedStudyPeriodGroup() {
        return recommendedStudyPeriodGroup;
    }

    public void setRecommendedStudyPeriodGroup(String recommendedStudyPeriodGroup) {
        this.recommendedStudyPeriodGroup = recommendedStudyPeriodGroup;
    }

    public boolean hasNewOnboarding() {
        return hasNewOnboarding;
    }

    public void setHasNewOnboarding(boolean hasNewOnboarding) {
        this.hasNewOnboarding = hasNewOnboarding;
    }

    @Override
    public long save() {
        // A freshly built user has no id yet, so if any stored row already has this student ID the
        // ids differ and the save is rejected. Reloading and saving an existing user finds its own
        // row, the ids match, and the save goes through with the id returned by Sugar's save.
        User user = getByStudentId(getStudentId());
        // Allow saving when persisting an existing model (model IDs match), not when saving a model with a student ID
        // that already exists in the database
        if(user != null && !user.getId().equals(getId())) {
            throw new IllegalArgumentException(String.format("A user with student ID [%s] already exists", getStudentId()));
        }
        return super.save();
    }

    /**
     * Nothing such as a file descriptor is written to the parcel, so no content flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The write order here must be the read order in User(Parcel); adding, removing or moving a
     * field in one method without the other shifts every later value. Booleans go as one byte, 1
     * or 0, and each Date goes as its millisecond time, with -1 standing for null. The Sugar
     * record id is not among the written values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.studentId);
        dest.writeString(this.firstGivenName);
        dest.writeString(this.familyName);
        dest.writeString(this.deviceId);
        dest.writeByte(this.outlookSynch ? (byte) 1 : (byte) 0);
        dest.writeString(this.populateTimelineStatus);
        dest.writeLong(lastSyncTime != null ? lastSyncTime.getTime() : -1);
        dest.writeByte(this.lastSyncSuccessful ? (byte) 1 : (byte) 0);
        dest.writeString(this.studyPeriodCode);
        dest.writeString(this.studyPeriod);
        dest.writeByte(this.credentialsInvalid ? (byte) 1 : (byte) 0);
        dest.writeLong(lastSyncStudentUnits != null ? lastSyncStudentUnits.getTime() : -1);
        dest.writeLong(lastSyncAcademicCalendarEntries != null ? lastSyncAcademicCalendarEntries.getTime() : -1);
        dest.writeLong(lastSyncStudyCalendarEntries != null ? lastSyncStudyCalendarEntries.getTime() : -1);
        dest.writeByte(this.firstSuccessfulSyncPopupEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.recommendedStudyPeriodGroup);
        dest.writeByte(this.hasNewOnboarding ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Any nonzero byte reads as true, and a
     * time of -1 becomes a null Date, so a lastSyncTime that was null before writing comes back
     * null.
     */
    protected User(Parcel in) {
        this.studentId = in.readString();
        this.firstGivenName = in.readString();
        this.familyName = in.readString();
        this.deviceId = in.readString();
        this.outlookSynch = in.readByte() != 0;
        this.populateTimelineStatus = in.readString();
        long lastSyncTimeMillis = in.readLong();
        this.lastSyncTime = lastSyncTimeMillis == -1 ? null : new Date(lastSyncTimeMillis);
        this.lastSyncSuccessful = in.readByte() != 0;
        this.studyPeriodCode = in.readString();
        this.studyPeriod = in.readString();
        this.credentialsInvalid = in.readByte() != 0;
        long lastSyncStudentUnitsMillis = in.readLong();
        this.lastSyncStudentUnits = lastSyncStudentUnitsMillis == -1 ? null : new Date(lastSyncStudentUnitsMillis);
        long lastSyncAcadEntriesMillis = in.readLong();
        this.lastSyncAcademicCalendarEntries = lastSyncAcadEntriesMillis == -1 ? null : new Date(lastSyncAcadEntriesMillis);
        long lastSyncStudyEntriesMillis = in.readLong();
        this.lastSyncStudyCalendarEntries = lastSyncStudyEntriesMillis == -1 ? null : new Date(lastSyncStudyEntriesMillis);
        this.firstSuccessfulSyncPopupEnabled = in.readByte() != 0;
        this.recommendedStudyPeriodGroup = in.readString();
        this.hasNewOnboarding = in.readByte() != 0;
    }

    /**
     * Android rebuilds User objects from a Parcel through this field, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
