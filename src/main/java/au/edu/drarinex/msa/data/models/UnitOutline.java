/*
 * Persists a unit outline as a Sugar ORM row, fills it from Gson-mapped JSON and passes it between
 * Android components as a Parcelable. Contacts and assessments that arrive with the JSON wait in
 * two non-persisted lists until save(). save() writes the outline and then creates
 * UnitOutlineContact and UnitOutlineAssessment link rows for them. getContacts() and
 * getAssessments() merge the stored links with any items still pending. Lookups are keyed on
 * availability ID plus attendance mode code, with a missing code treated as "INT" by both find()
 * and save(), and save() refuses a second row for the same key.
 */
package au.edu.drarinex.msa.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.List;

public class UnitOutline extends SugarRecord implements Parcelable {

    private User user;

    @Expose
    private String unitAvailabilityId;
    @Expose
    private String unitCode;
    @Expose
    private String faculty;
    @Expose
    private String area;
    @Expose
    private String unitTitle;
    @Expose
    private Integer version;
    @Expose
    private String availableYear;

    @Expose
    private Location location;
    @Expose
    private String studyPeriod;
    @Expose
    private String attendanceMode;
    @Expose
    private String attendanceModeCode;
    @Expose
    private Float creditValue;
    @Expose
    private String resultType;
    @Expose
    private String syllabus;
    @Expose
    private String unitAssessmentBreakdown;
    @Expose
    private String introduction;
    @Expose
    private String learningActivities;
    @Expose
    private String otherResources;
    @Expose
    private String additionalInformation;
    @Expose
    private String recentChanges;
    @Expose
    private String passRequirements;
    @Expose
    private String programCalendar;
    @Expose
    private String otherReferencingStyle;
    @Expose
    private String campus;

    @Ignore
    @Expose
    @SerializedName("contacts")
    private List<Contact> contactsToBeAdded;

    /**
     * Same pending role as contactsToBeAdded, for the JSON "assessments" array.
     */
    @Ignore
    @Expose
    @SerializedName("assessments")
    private List<Assessment> assessmentsToBeAdded;

    /**
     * Not exposed to Gson, so it is set in code; save() reads its faculty for pending contacts,
     * and deleteFor(Unit) finds outlines by this reference's id.
     */
    private Unit unit;

    /**
     * Returns the single outline stored for this availability ID and attendance mode code, or null
     * when there is none; more than one match throws IllegalStateException, so the pair acts as a
     * unique key.
     */
    public static UnitOutline find(String unitAvailabilityId, String attendanceModeCode) {

        // With the same default that save() applies, find("X", null) and find("X", "") both search
        // for code "INT" and match a row saved with no code.
        if (attendanceModeCode == null || attendanceModeCode.isEmpty()) {
            attendanceModeCode = "INT";
        }

        // Sugar maps the camel-case fields to the snake_case column names used in this where
        // clause.
        List<UnitOutline> list = UnitOutline.find(UnitOutline.class, "unit_availability_id = ? and attendance_mode_code = ?", unitAvailabilityId, attendanceModeCode);

        if (list.size() > 1) {
            throw new IllegalStateException(String.format("Incorrect number of entries found for GUID [%s]", unitAvailabilityId));
        }

        return list.size() == 0 ? null : list.get(0);
    }

    public UnitOutline() {
    }

    /**
     * Wipes every outline row, then every assessment and contact link together with the Assessment
     * and Contact rows they point to; it deletes through the table directly, so delete() is not
     * run per outline and Location rows are left in place.
     */
    public static void deleteAll() {
        SugarRecord.deleteAll(UnitOutline.class);
        UnitOutlineAssessment.deleteAll();
        UnitOutlineContact.deleteAll();
    }

    /**
     * Deletes each outline whose unit column holds this unit's id, clearing its assessment links
     * (with their assessments) and contact links (contacts kept) before outline.delete() removes
     * its location and the row itself.
     */
    public static void deleteFor(Unit unit) {
        List<UnitOutline> outlines = UnitOutline.find(UnitOutline.class, "unit = ?", String.valueOf(unit.getId()));

        for (UnitOutline outline : outlines) {
            UnitOutlineAssessment.deleteFor(outline);
            UnitOutlineContact.deleteFor(outline);
            outline.delete();
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUnitAvailabilityId() {
        return unitAvailabilityId;
    }

    public void setUnitAvailabilityId(String unitAvailabilityId) {
        this.unitAvailabilityId = unitAvailabilityId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getFaculty() {
        return faculty;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getAvailableYear() {
        return availableYear;
    }

    public void setAvailableYear(String availableYear) {
        this.availableYear = availableYear;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getStudyPeriod() {
        return studyPeriod;
    }

    public void setStudyPeriod(String studyPeriod) {
        this.studyPeriod = studyPeriod;
    }

    public String getAttendanceMode() {
        return attendanceMode;
    }

    public void setAttendanceMode(String attendanceMode) {
        this.attendanceMode = attendanceMode;
    }

    public String getAttendanceModeCode() {
        return attendanceModeCode;
    }

    public void setAttendanceModeCode(String attendanceModeCode) {
        this.attendanceModeCode = attendanceModeCode;
    }

    public Float getCreditValue() {
        return creditValue;
    }

    public void setCreditValue(Float creditValue) {
        this.creditValue = creditValue;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(String syllabus) {
        this.syllabus = syllabus;
    }

    public String getUnitAssessmentBreakdown() {
        return unitAssessmentBreakdown;
    }

    public void setUnitAssessmentBreakdown(String unitAssessmentBreakdown) {
        this.unitAssessmentBreakdown = unitAssessmentBreakdown;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLearningActivities() {
        return learningActivities;
    }

    public void setLearningActivities(String learningActivities) {
        this.learningActivities = learningActivities;
    }

    public String getOtherResources() {
        return otherResources;
    }

    public void setOtherResources(String otherResources) {
        this.otherResources = otherResources;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getRecentChanges() {
        return recentChanges;
    }

    public void setRecentChanges(String recentChanges) {
        this.recentChanges = recentChanges;
    }

    public String getPassRequirements() {
        return passRequirements;
    }

    public void setPassRequirements(String passRequirements) {
        this.passRequirements = passRequirements;
    }

    public String getProgramCalendar() {
        return programCalendar;
    }

    public void setProgramCalendar(String programCalendar) {
        this.programCalendar = programCalendar;
    }

    public String getOtherReferencingStyle() {
        return otherReferencingStyle;
    }

    public void setOtherReferencingStyle(String otherReferencingStyle) {
        this.otherReferencingStyle = otherReferencingStyle;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * Reads the contacts linked in the database and appends any still pending from JSON; the
     * outline needs an id, since that id becomes the query argument. After save() the pending list
     * is null, so each contact appears once, from its link row.
     */
    public List<Contact> getContacts() {

        List<Contact> contacts = UnitOutlineContact.getContactsFor(this);

        if (contactsToBeAdded != null) {
            contacts.addAll(contactsToBeAdded);
        }

        return contacts;
    }

    /**
     * Same merge as getContacts(), for assessments.
     */
    public List<Assessment> getAssessments() {

        List<Assessment> assessments = UnitOutlineAssessment.getAssessmentsFor(this);

        if (assessmentsToBeAdded != null) {
            assessments.addAll(assessmentsToBeAdded);
        }

        return assessments;
    }

    /**
     * Inserts the outline once: if find() already returns a row for this key, including this same
     * stored outline, it throws IllegalArgumentException, and more than one existing match
     * surfaces as find()'s IllegalStateException. Steps run so that each referenced record has an
     * id before the row that refers to it is written.
     */
    @Override
    public long save() {
        // Stored with the code find() looks up, so a null or empty code is saved as "INT".
        if (attendanceModeCode == null || attendanceModeCode.isEmpty()) {
            attendanceModeCode = "INT";
        }
        if (UnitOutline.find(getUnitAvailabilityId(), getAttendanceModeCode()) != null) {
            throw new IllegalArgumentException(String.format("An outline with availability ID [%s] already exists", getUnitAvailabilityId()));
        }

        // Stamps the owner from the account manager on every save, replacing any user set earlier.
        user = MSA.getInstance().getAccountManager().getCurrentUser();

        // Saved before super.save() so the location has an id when the outline row stores its
        // reference.
        if (location != null) {
            location.save();
        }

        // Gives this outline its id, which the link rows below refer to.
        super.save();

        if (contactsToBeAdded != null) {
            for (Contact contact : contactsToBeAdded) {
                // Contacts take the faculty of the outline's unit, so unit must be set before
                // saving an outline with pending contacts.
                contact.setFaculty(getUnit().getFaculty());
                contact.save();

                UnitOutlineContact unitOutlineContact = new UnitOutlineContact(this, contact);
                unitOutlineContact.save();
            }

            // Cleared so getContacts() does not add these again on top of the link rows just
            // written; with two pending contacts, keeping the list would make it return four.
            contactsToBeAdded = null;
        }

        if (assessmentsToBeAdded != null) {

            for (Assessment assessment : assessmentsToBeAdded) {
                assessment.save();

                UnitOutlineAssessment unitOutlineAssessment = new UnitOutlineAssessment(this, assessment);
                unitOutlineAssessment.save();
            }

            // Cleared for the same reason as contactsToBeAdded.
            assessmentsToBeAdded = null;
        }
        // Returns the id assigned by super.save().
        return getId();
    }

    /**
     * Removes the location, the contact link rows (Contact rows stay), the assessment link rows
     * and any stored assessments, then the outline row itself. Links go first, while this
     * outline's id still identifies them; the loops also cover pending entries, because
     * getContacts() and getAssessments() include them.
     */
    @Override
    public boolean delete() {

        if (location != null) {
            location.delete();
        }

        for (Contact contact : getContacts()) {
            UnitOutlineContact.deleteFor(this, contact);
        }

        for (Assessment assessment : getAssessments()) {

            UnitOutlineAssessment.deleteFor(this, assessment);

            // Assessments still pending from JSON have no id, so only stored ones are deleted as
            // rows.
            if (assessment.getId() != null) {
                assessment.delete();
            }
        }

        return super.delete();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one; a field
     * added, removed or moved in one place must change in both, or every later field shifts.
     * writeLong unboxes getId(), so the outline needs an id before it is parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, 0);
        dest.writeLong(this.getId());
        dest.writeString(this.unitAvailabilityId);
        dest.writeString(this.unitCode);
        dest.writeString(this.faculty);
        dest.writeString(this.area);
        dest.writeString(this.unitTitle);
        // writeValue rather than writeInt keeps a null version; creditValue is handled the same
        // way.
        dest.writeValue(this.version);
        dest.writeString(this.availableYear);
        dest.writeParcelable(this.location, 0);
        dest.writeString(this.studyPeriod);
        dest.writeString(this.attendanceMode);
        dest.writeString(this.attendanceModeCode);
        dest.writeValue(this.creditValue);
        dest.writeString(this.resultType);
        dest.writeString(this.syllabus);
        dest.writeString(this.unitAssessmentBreakdown);
        dest.writeString(this.introduction);
        dest.writeString(this.learningActivities);
        dest.writeString(this.otherResources);
        dest.writeString(this.additionalInformation);
        dest.writeString(this.recentChanges);
        dest.writeString(this.passRequirements);
        dest.writeString(this.programCalendar);
        dest.writeString(this.otherReferencingStyle);
        dest.writeString(this.campus);
        // A null pending list is written so that createTypedArrayList reads it back as null,
        // keeping the "nothing pending" state.
        dest.writeTypedList(this.contactsToBeAdded);
        dest.writeTypedList(this.assessmentsToBeAdded);
        dest.writeParcelable(this.unit, 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes; the class loaders for User, Location and
     * Unit let the nested Parcelables be recreated.
     */
    protected UnitOutline(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.setId(in.readLong());
        this.unitAvailabilityId = in.readString();
        this.unitCode = in.readString();
        this.faculty = in.readString();
        this.area = in.readString();
        this.unitTitle = in.readString();
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
        this.availableYear = in.readString();
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.studyPeriod = in.readString();
        this.attendanceMode = in.readString();
        this.attendanceModeCode = in.readString();
        this.creditValue = (Float) in.readValue(Float.class.getClassLoader());
        this.resultType = in.readString();
        this.syllabus = in.readString();
        this.unitAssessmentBreakdown = in.readString();
        this.introduction = in.readString();
        this.learningActivities = in.readString();
        this.otherResources = in.readString();
        this.additionalInformation = in.readString();
        this.recentChanges = in.readString();
        this.passRequirements = in.readString();
        this.programCalendar = in.readString();
        this.otherReferencingStyle = in.readString();
        this.campus = in.readString();
        this.contactsToBeAdded = in.createTypedArrayList(Contact.CREATOR);
        this.assessmentsToBeAdded = in.createTypedArrayList(Assessment.CREATOR);
        this.unit = in.readParcelable(Unit.class.getClassLoader());
    }

    /**
     * Lets Android rebuild UnitOutline instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<UnitOutline> CREATOR = new Parcelable.Creator<UnitOutline>() {
        @Override
        public UnitOutline createFromParcel(Parcel source) {
            return new UnitOutline(source);
        }

        @Override
        public UnitOutline[] newArray(int size) {
            return new UnitOutline[size];
        }
    };
}
