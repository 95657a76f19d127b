/*
 * A calendar entry model that Sugar ORM stores as a table row, Gson reads from and writes to JSON
 * through its exposed fields, and Android passes between components as a Parcelable. Static
 * finders query rows by guid, by user, and by a start-time window. save() stamps the current
 * account, saves the location, swaps the unit for its stored copy by availability id, then stores
 * any pending contacts as link rows. Contacts whose staff id already appears in the unit outline
 * are reused rather than stored again. clearChangedFlags resets the three change flags and works
 * on the linked BlackboardAssessment when the entry was built from one.
 */
package au.edu.drarinex.msa.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;

import com.orm.dsl.Ignore;
import com.orm.SugarRecord;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class StudyCalendarEntry extends SugarRecord implements Parcelable {
    /**
     * Every save() overwrites this with the current account's user, and the queries below match
     * rows against this user's database id.
     */
    private User user;

    /**
     * Maps to the JSON key "id" and is separate from the numeric database id kept by SugarRecord;
     * find(String) expects at most one row per guid.
     */
    @SerializedName(value = "id")
    @com.google.gson.annotations.Expose
    private String guid;

    @com.google.gson.annotations.Expose
    private Date dateTimeStart;

    @com.google.gson.annotations.Expose
    private Date dateTimeEnd;

    /**
     * Not exposed, so Gson never reads or writes it; it starts false, and its setter turns null
     * into false.
     */
    private Boolean timeHasChanged = false;

    @com.google.gson.annotations.Expose
    private String subject;

    @com.google.gson.annotations.Expose
    private String activityType;

    @com.google.gson.annotations.Expose
    private String activityTypeCode;

    @com.google.gson.annotations.Expose
    private Location location;

    private Boolean locationHasChanged = false;

    @com.google.gson.annotations.Expose
    private Boolean hasAttachments;

    /**
     * Starts at the epoch rather than null, so an entry built with the no-argument constructor or
     * from JSON without this key has a non-null date.
     */
    @com.google.gson.annotations.Expose
    private Date dateTimeCreated = new Date(0);

    @com.google.gson.annotations.Expose
    private Date dateTimeLastModified = new Date(0);

    @com.google.gson.annotations.Expose
    private String content;

    @com.google.gson.annotations.Expose
    private Boolean isUserCreated;

    @com.google.gson.annotations.Expose
    private Boolean isDeleted;

    /**
     * Package-private and not exposed to Gson; it is the first value written to and read from a
     * Parcel.
     */
    Boolean hasChanged = false;

    @com.google.gson.annotations.Expose
    private Unit unit;

    @Ignore
    @SerializedName(value = "contacts")
    @com.google.gson.annotations.Expose
    private List<Contact> contactsToBeAdded;

    /**
     * Set only by the BlackboardAssessment constructor (or by unparcelling); when it is non-null,
     * clearChangedFlags takes its result from the assessment instead of this entry.
     */
    @Ignore
    private BlackboardAssessment blackboardAssessment;

    public StudyCalendarEntry() {}

    /**
     * Assigns each argument as given, so a null flag stays null here, unlike in the flag setters;
     * contactsToBeAdded and blackboardAssessment stay null.
     */
    public StudyCalendarEntry(User user, String guid, Date dateTimeStart, Date dateTimeEnd, Boolean timeHasChanged, String subject, String activityType,
                              String activityTypeCode, Location location, Boolean locationHasChanged, Boolean hasAttachments,
                              Date dateTimeCreated, Date dateTimeLastModified, String content, Boolean isUserCreated,
                              Boolean isDeleted, Boolean hasChanged, Unit unit) {
        this.user = user;
        this.guid = guid;
        this.dateTimeStart = dateTimeStart;
        this.dateTimeEnd = dateTimeEnd;
        this.timeHasChanged = timeHasChanged;
        this.subject = subject;
        this.activityType = activityType;
        this.activityTypeCode = activityTypeCode;
        this.location = location;
        this.locationHasChanged = locationHasChanged;
        this.hasAttachments = hasAttachments;
        this.dateTimeCreated = dateTimeCreated;
        this.dateTimeLastModified = dateTimeLastModified;
        this.content = content;
        this.isUserCreated = isUserCreated;
        this.isDeleted = isDeleted;
        this.hasChanged = hasChanged;
        this.unit = unit;
    }

    /**
     * Copies references, so both entries share the same Date, Location, Unit and User objects;
     * contactsToBeAdded and blackboardAssessment are not copied.
     */
    public StudyCalendarEntry(StudyCalendarEntry other) {
        this.user = other.user;
        this.guid = other.guid;
        this.dateTimeStart = other.dateTimeStart;
        this.dateTimeEnd = other.dateTimeEnd;
        this.timeHasChanged = other.timeHasChanged;
        this.subject = other.subject;
        this.activityType = other.activityType;
        this.activityTypeCode = other.activityTypeCode;
        this.location = other.location;
        this.locationHasChanged = other.locationHasChanged;
        this.hasAttachments = other.hasAttachments;
        this.dateTimeCreated = other.dateTimeCreated;
        this.dateTimeLastModified = other.dateTimeLastModified;
        this.content = other.content;
        this.isUserCreated = other.isUserCreated;
        this.isDeleted = other.isDeleted;
        this.hasChanged = other.hasChanged;
        this.unit = other.unit;
    }

    /**
     * Start and end both take the due date, so getFriendlyTime shows the same time twice, for
     * example "9:00 - 9:00". The guid is null, and created and last-modified share one epoch Date
     * instance.
     */
    public StudyCalendarEntry(BlackboardAssessment source) {
        Date zero = new Date(0);
        this.user = source.getUser();
        this.guid = null;
        this.dateTimeStart = source.getDueDate();
        this.dateTimeEnd = source.getDueDate();
        this.timeHasChanged = false;
        this.subject = source.getTask();
        this.activityType = "Due Date";
        this.activityTypeCode = "DD";
        this.location = null;
        this.locationHasChanged = false;
        this.hasAttachments = false;
        this.dateTimeCreated = zero;
        this.dateTimeLastModified = zero;
        this.content = source.getInformation();
        this.isUserCreated = false;
        this.isDeleted = false;
        this.hasChanged = source.hasChanged();
        this.unit = source.getUnit();
        this.blackboardAssessment = source;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A long of -1 stands for a null
     * date, so a date exactly one millisecond before the epoch also comes back as null.
     */
    protected StudyCalendarEntry(Parcel in) {
        hasChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        guid = in.readString();
        long tmpDateTimeStart = in.readLong();
        dateTimeStart = tmpDateTimeStart == -1 ? null : new Date(tmpDateTimeStart);
        long tmpDateTimeEnd = in.readLong();
        dateTimeEnd = tmpDateTimeEnd == -1 ? null : new Date(tmpDateTimeEnd);
        timeHasChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        subject = in.readString();
        activityType = in.readString();
        activityTypeCode = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        locationHasChanged = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasAttachments = (Boolean) in.readValue(Boolean.class.getClassLoader());
        long tmpDateTimeCreated = in.readLong();
        dateTimeCreated = tmpDateTimeCreated == -1 ? null : new Date(tmpDateTimeCreated);
        long tmpDateTimeLastModified = in.readLong();
        dateTimeLastModified = tmpDateTimeLastModified == -1 ? null : new Date(tmpDateTimeLastModified);
        content = in.readString();
        isUserCreated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isDeleted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        unit = in.readParcelable(Unit.class.getClassLoader());
        contactsToBeAdded = in.createTypedArrayList(Contact.CREATOR);
        blackboardAssessment = in.readParcelable(BlackboardAssessment.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild entries and arrays of entries from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator<StudyCalendarEntry> CREATOR = new Creator<StudyCalendarEntry>() {
        @Override
        public StudyCalendarEntry createFromParcel(Parcel in) {
            return new StudyCalendarEntry(in);
        }

        @Override
        public StudyCalendarEntry[] newArray(int size) {
            return new StudyCalendarEntry[size];
        }
    };

    /**
     * Finds an entry with a specified GUID. Throws an exception if multiple results were found
     */
    public static StudyCalendarEntry find(String guid) {
        // Queries the guid column using the guid as a bound argument.
        List<StudyCalendarEntry> results = find(StudyCalendarEntry.class, "guid = ?", guid);

        // More than one matching row throws, no rows returns null, and exactly one row is
        // returned.
        if (results.size() > 1)
            throw new IllegalStateException(String.format("Incorrect number of entries found for GUID [%s]", guid));
        else if (results.size() == 0)
            return null;
        else
            return results.get(0);
    }

    public static List<StudyCalendarEntry> getByUser(User user) {
        // The user must be non-null and already saved, because its id is turned into a string for
        // the query.
        return StudyCalendarEntry.find(StudyCalendarEntry.class, "user = ?", user.getId().toString());
    }

    /**
     * Returns an empty list for a null user. Otherwise it matches the half-open window start <=
     * date_time_start < end, given as epoch milliseconds, leaves out rows whose is_deleted is 1,
     * and sorts by start time, earliest first.
     */
    public static List<StudyCalendarEntry> find(User user, org.joda.time.DateTime start, org.joda.time.DateTime end) {
        return user == null
                ? new ArrayList<>()
                : find(StudyCalendarEntry.class,
                "user = ? and date_time_start >= ? and date_time_start < ? and is_deleted != 1",
                new String[] {
                        user.getId().toString(),
                        String.valueOf(start.getMillis()),
                        String.valueOf(end.getMillis()) },
                null,
                "date_time_start asc",
                null);

    }

    /**
     * Checks whether a study calendar entry exists with the specified GUID
     */
    public static boolean exists(String guid) {
        // Goes through find(String), so duplicate guids make this throw as well instead of
        // returning true.
        return StudyCalendarEntry.find(guid) != null;
    }

    /**
     * Deletes all available study calendar entries in current database
     */
    public static void deleteAll() {
        // Clears only this table; link rows in StudyCalendarEntryContact and saved Location rows
        // are left in place.
        deleteAll(StudyCalendarEntry.class);
    }

    /* Getters/Setters */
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

    public Boolean getTimeHasChanged() {
        return timeHasChanged;
    }

    public void setTimeHasChanged(Boolean timeHasChanged) {
        this.timeHasChanged = timeHasChanged;
        // A null argument is stored as false, so the getter returns null only when the constructor
        // set it that way.
        if(timeHasChanged == null)
            this.timeHasChanged = false;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityTypeCode() {
        return activityTypeCode;
    }

    public void setActivityTypeCode(String activityTypeCode) {
        this.activityTypeCode = activityTypeCode;
    }

    public Date getDateTimeCreated() {
        return dateTimeCreated;
    }

    public void setDateTimeCreated(Date dateTimeCreated) {
        this.dateTimeCreated = dateTimeCreated;
    }

    public Date getDateTimeLastModified() {
        return dateTimeLastModified;
    }

    public void setDateTimeLastModified(Date dateTimeLastModified) {
        this.dateTimeLastModified = dateTimeLastModified;
    }

    public Boolean getHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(Boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public Location getLocation() {
        return this.location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Boolean getLocationHasChanged() {
        return locationHasChanged;
    }

    public void setLocationHasChanged(Boolean locationHasChanged) {
        this.locationHasChanged = locationHasChanged;
        // Treats null the same way as setTimeHasChanged does.
        if(locationHasChanged == null)
            this.locationHasChanged = false;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsUserCreated() {
        return isUserCreated;
    }

    public void setIsUserCreated(Boolean isUserCreated) {
        this.isUserCreated = isUserCreated;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Boolean getHasChanged(){
        return this.hasChanged;
    }

    public void setHasChanged(Boolean hasChanged) {
        this.hasChanged = hasChanged;
        // Treats null the same way as setTimeHasChanged does.
        if(hasChanged == null)
            this.hasChanged = false;
    }

    public Unit getUnit() {
        return this.unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * Needs non-null start and end dates or it throws NullPointerException. The day part is empty
     * when start is before the first comparison point, a short "E" pattern before the second, and
     * the short date format otherwise.
     */
    public String getFriendlyTime(Context context) {
        String friendlyTime;

        org.joda.time.DateTime start = new org.joda.time.DateTime(this.getDateTimeStart());
        org.joda.time.DateTime end = new org.joda.time.DateTime(this.getDateTimeEnd());
        String day = "";

        // The comparison points are midnight at the start of tomorrow and midnight seven days
        // ahead, in the default time zone. For example, if now is Monday 10:00, a start of Monday
        // 14:00 gives "14:00 - 15:30", a start of Tuesday 9:00 gives a short weekday name such as
        // "Tue 9:00 - 10:30", and a start of the following Monday gives the short date. Past
        // starts also give an empty day.
        if(this.getDateTimeStart().before(org.joda.time.DateTime.now().plusDays(1).withTimeAtStartOfDay().toDate()))
            day = "";
        else if(this.getDateTimeStart().before(org.joda.time.DateTime.now().plusDays(7).withTimeAtStartOfDay().toDate()))
            day = (new org.joda.time.DateTime(this.getDateTimeStart())).toString("E");
        else
            day = (new org.joda.time.DateTime(this.getDateTimeStart())).toString(org.joda.time.format.DateTimeFormat.shortDate());

        // A space is added only after a non-empty day, so times on their own never start with a
        // space.
        friendlyTime = String.format("%1$s%2$s - %3$s", day.isEmpty() ? day : day + " ",
                start.toString("H:mm"), end.toString("H:mm"));

        return friendlyTime;
    }

    /**
     * Returns the contacts already linked in the database plus the pending contacts that have not
     * been saved yet; for an entry with no database id, only the pending ones.
     */
    public List<Contact> getContacts() {
        // Gets contacts already associated in database
        List<Contact> contacts = StudyCalendarEntryContact.getContactsFor(this);

        if (this.contactsToBeAdded != null) {
            // getContactsFor builds a new ArrayList on every call, so appending to it here does
            // not change any shared list.
            contacts.addAll(this.contactsToBeAdded);
        }

        return contacts;
    }

    /**
     * role must be non-null; contacts whose role is null or different are left out, because the
     * comparison is made from the role argument.
     */
    public List<Contact> getContacts(String role) {
        List<Contact> contactsForRole = new ArrayList<>();
        List<Contact> allContacts = getContacts();

        for (Contact contact : allContacts) {
            if (role.equals(contact.getRole())) {
                contactsForRole.add(contact);
            }
        }

        return contactsForRole;
    }

    @Override
    public long save() {
        // The entry always belongs to whoever is signed in at save time, whatever user was set
        // before.
        this.user = MSA.getInstance().getAccountManager().getCurrentUser();

        // The location is saved before the entry row so that the row can refer to it.
        if (this.location != null)
            this.location.save();

        // Replaces the unit with whatever Unit.find returns for its availability id, so the entry
        // points to the stored unit rather than the copy parsed from JSON.
        if (this.unit != null)
            this.unit = Unit.find(unit.getAvailabilityId());

        // The entry row must be saved first: the link rows created below, and their duplicate
        // check, use this entry's database id.
        super.save();

        if (this.contactsToBeAdded != null) {
            for (Contact c : this.contactsToBeAdded) {
                // Update contact's faculty based on faculty of unit
                UnitOutline uo = null;
                if (this.getUnit() != null) {
                    // Each pending contact takes the faculty of the entry's unit before it is
                    // matched or saved.
                    c.setFaculty(this.getUnit().getFaculty());

                    // Check if unit contact already exists
                    uo = UnitOutline.find(this.getUnit().getAvailabilityId(), this.getUnit().getAttendanceModeCode());
                    if (uo != null && c.getStaffId() != null) {
                        List<Contact> contacts = UnitOutlineContact.getContactsFor(uo);
                        // Looks for the first contact already on the unit outline with the same
                        // staff id; the result is null when there is none.
                        Contact match = Observable.from(contacts).filter(co -> c.getStaffId().equals(co.getStaffId())).toBlocking().firstOrDefault(null);

                        if (match != null) {
                            // Just add connection to entry and move onto next contact
                            new StudyCalendarEntryContact(this, match).save();

                            continue;
                        }
                    }
                }

                // Otherwise proceed to add contact
                c.save();
                new StudyCalendarEntryContact(this, c).save();
                if (uo != null) {
                    new UnitOutlineContact(uo, c).save();
                }
            }

            // Clearing the list stops a second save from linking the same contacts again, and
            // getContacts then reads them only from the database.
            this.contactsToBeAdded = null;
        }
        // Returns the database id held after super.save() has run.
        return getId();
    }

    @Override
    public boolean delete() {
        // The entry's location row is deleted together with the entry.
        if (this.location != null)
            this.location.delete();

        // First remove link between contacts and entry
        for (Contact c : this.getContacts()) {
            StudyCalendarEntryContact.deleteFor(this, c);
        }

        return super.delete();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StudyCalendarEntry)) return false;

        StudyCalendarEntry rhs = (StudyCalendarEntry)other;
        // Compares thirteen content fields, with two nulls counting as equal. It ignores user,
        // unit, the change flags, pending contacts, the assessment and the database id, so a saved
        // row and an unsaved copy of it can be equal.
        return (this.guid != null
                ? this.guid.equals(rhs.guid)
                : rhs.guid == null) && (
                this.dateTimeStart != null
                ? this.dateTimeStart.equals(rhs.dateTimeStart)
                : rhs.dateTimeStart == null) && (
                this.dateTimeEnd != null
                ? this.dateTimeEnd.equals(rhs.dateTimeEnd)
                : rhs.dateTimeEnd == null) && (
                this.subject != null
                ? this.subject.equals(rhs.subject)
                : rhs.subject == null) && (
                this.activityType != null
                ? this.activityType.equals(rhs.activityType)
                : rhs.activityType == null) && (
                this.activityTypeCode != null
                ? this.activityTypeCode.equals(rhs.activityTypeCode)
                : rhs.activityTypeCode == null) && (
                this.location != null
                ? this.location.equals(rhs.location)
                : rhs.location == null) && (
                this.hasAttachments != null
                ? this.hasAttachments.equals(rhs.hasAttachments)
                : rhs.hasAttachments == null) && (
                this.dateTimeCreated != null
                ? this.dateTimeCreated.equals(rhs.dateTimeCreated)
                : rhs.dateTimeCreated == null) && (
                this.dateTimeLastModified != null
                ? this.dateTimeLastModified.equals(rhs.dateTimeLastModified)
                : rhs.dateTimeLastModified == null) && (
                this.content != null
                ? this.content.equals(rhs.content)
                : rhs.content == null) && (
                this.isUserCreated != null
                ? this.isUserCreated.equals(rhs.isUserCreated)
                : rhs.isUserCreated == null) && (
                this.isDeleted != null
                ? this.isDeleted.equals(rhs.isDeleted)
                : rhs.isDeleted == null);
    }

    @Override
    public int hashCode() {
        // Combines the same thirteen fields as equals, in the same order, using multiplier 31 and
        // 0 for null, so equal entries hash the same.
        int result = this.guid != null ? this.guid.hashCode() : 0;
        result = 31 * result + (this.dateTimeStart != null ? this.dateTimeStart.hashCode() : 0);
        result = 31 * result + (this.dateTimeEnd != null ? this.dateTimeEnd.hashCode() : 0);
        result = 31 * result + (this.subject != null ? this.subject.hashCode() : 0);
        result = 31 * result + (this.activityType != null ? this.activityType.hashCode() : 0);
        result = 31 * result + (this.activityTypeCode != null ? this.activityTypeCode.hashCode() : 0);
        result = 31 * result + (this.location != null ? this.location.hashCode() : 0);
        result = 31 * result + (this. hasAttachments != null ? this. hasAttachments.hashCode() : 0);
        result = 31 * result + (this.dateTimeCreated != null ? this.dateTimeCreated.hashCode() : 0);
        result = 31 * result + (this.dateTimeLastModified != null ? this.dateTimeLastModified.hashCode() : 0);
        result = 31 * result + (this.content != null ? this.content.hashCode() : 0);
        result = 31 * result + (this.isUserCreated != null ? this.isUserCreated.hashCode() : 0);
        result = 31 * result + (this.isDeleted != null ? this.isDeleted.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Booleans use writeValue so that null survives the round trip; any change in
        // order here must also be made in the Parcel constructor.
        dest.writeValue(hasChanged);
        dest.writeParcelable(user, 0);
        dest.writeString(guid);
        // Dates are written as epoch milliseconds, with -1 meaning null.
        dest.writeLong(dateTimeStart != null ? dateTimeStart.getTime() : -1L);
        dest.writeLong(dateTimeEnd != null ? dateTimeEnd.getTime() : -1L);
        dest.writeValue(timeHasChanged);
        dest.writeString(subject);
        dest.writeString(activityType);
        dest.writeString(activityTypeCode);
        dest.writeParcelable(location, 0);
        dest.writeValue(locationHasChanged);
        dest.writeValue(hasAttachments);
        dest.writeLong(dateTimeCreated != null ? dateTimeCreated.getTime() : -1L);
        dest.writeLong(dateTimeLastModified != null ? dateTimeLastModified.getTime() : -1L);
        dest.writeString(content);
        dest.writeValue(isUserCreated);
        dest.writeValue(isDeleted);
        dest.writeParcelable(unit, 0);
        // Written and read as a typed list through Contact.CREATOR, so pending contacts survive
        // parcelling.
        dest.writeTypedList(contactsToBeAdded);
        dest.writeParcelable(blackboardAssessment, 0);
    }

    public boolean clearChangedFlags(){
        // Without an assessment, the result is this entry's earlier hasChanged value; the three
        // flags are reset and the entry is saved, which runs the full save logic again.
        if(blackboardAssessment == null){
            boolean res = this.hasChanged;
            this.setHasChanged(false);
            this.setTimeHasChanged(false);
            this.setLocationHasChanged(false);
            this.save();

            return res;
        }else{
            // With an assessment, the result is the assessment's earlier flag and only the
            // assessment is saved, so the reset flags on this entry are kept in memory only.
            boolean res = blackboardAssessment.hasChanged();
            this.setHasChanged(false);
            this.setTimeHasChanged(false);
            this.setLocationHasChanged(false);
            blackboardAssessment.setHasChanged(false);
            blackboardAssessment.save();

            return res;
        }
    }
}
