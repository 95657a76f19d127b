package au.edu.drarinex.msa.data.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.ui.ThemeUtils;

import com.orm.SugarRecord;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unit database model
 */
public class Unit extends SugarRecord implements Parcelable {

    /**
     * Android looks up this static field by name when rebuilding a Unit from a parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<Unit> CREATOR = new Creator<Unit>() {
        @Override
        public Unit createFromParcel(Parcel in) {
            // Delegates to the parcel constructor, which reads fields in the same order
            // writeToParcel writes them.
            return new Unit(in);
        }

        @Override
        public Unit[] newArray(int size) {
            return new Unit[size];
        }
    };

    @Expose
    private String unitCode;

    @Expose
    private Integer version;

    @Expose
    private String fullTitle;

    @Expose
    private String shortTitle;

    @Expose
    private String abbreviatedTitle;

    @Expose
    private String area;

    @Expose
    private String faculty;

    @Expose
    private String availabilityId;

    @Expose
    private String grade;

    @Expose
    private Integer mark;

    @Expose
    private String availableYear;

    @Expose
    private Date startDate;

    @Expose
    private Date endDate;

    @Expose
    private String unitLevel;

    @Expose
    private String unitLevelCode;

    @Expose
    private String unitStatus;

    @Expose
    private String unitStatusCode;

    @Expose
    private Float creditValue;

    @Expose
    private String resultType;

    @Expose
    private String studyPeriod;

    @Expose
    private String studyPeriodCode;

    @Expose
    private String attendanceModeCode;

    @Expose
    private String locationCode;

    @Expose
    private String location;

    @Expose
    private String unitCategoryCode;

    @Expose
    private String unitCategory;

    private User user;

    private Integer color;

    /**
     * Default constructor, initialises the date fields to the epoch
     */
    public Unit() {
        // Dates start at the epoch rather than null, so a fresh unit always has non-null start and
        // end dates until a setter replaces them.
        super();

        startDate = new Date(0);
        endDate = new Date(0);
    }

    /**
     * Get the unit corresponding to the given Availability ID
     *
     * @param availabilityId the availability ID
     * @return the corresponding unit if found, otherwise null
     */
    public static Unit find(String availabilityId) {
        // save rejects a second unit with the same availability ID, so more than one match means
        // stored data broke that rule.
        List<Unit> units = find(Unit.class, "availability_id = ?", String.valueOf(availabilityId));

        if (units.size() > 1) {
            throw new IllegalStateException(String.format("Incorrect number of units found for " +
                    "availability ID [%s]", availabilityId));
        }

        // No match gives null rather than an exception; callers must check.
        return units.size() == 0 ? null : units.get(0);
    }

    /**
     * A null user gives an empty list without querying; a non-null user must have a non-null id.
     */
    public static List<Unit> find(User user) {
        // Get all units belonging to the given user
        return user == null ? new ArrayList<Unit>() : find(Unit.class, "user = ?", user.getId().toString());
    }

    /**
     * Delete all units
     */
    public static void deleteAll() {
        deleteAll(Unit.class);
    }

    @Override
    public boolean delete() {
        // The unit's outlines are removed before the unit itself, while this unit can still
        // identify them.
        UnitOutline.deleteFor(this);
        return super.delete();
    }

    /**
     * The user who this Unit belongs to
     *
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * Set the user who this Unit belongs to
     *
     * @param user the user to set
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The unit code
     *
     * @return the unit code
     */
    public String getUnitCode() {
        return unitCode;
    }

    /**
     * Set the unit code
     *
     * @param unitCode the unit code to set
     */
    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * The version
     *
     * @return the version
     */
    public Integer getVersion() {
        return version;
    }

    /**
     * Set the version
     *
     * @param version the version to set
     */
    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Get full title of the unit
     *
     * @return the full title
     */
    public String getFullTitle() {
        return fullTitle;
    }

    /**
     * Set the full title
     *
     * @param fullTitle the full title to set
     */
    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    /**
     * The short title
     *
     * @return the short title
     */
    public String getShortTitle() {
        return shortTitle;
    }

    /**
     * Set the short title
     *
     * @param shortTitle the short title to set
     */
    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    /**
     * The abbreviated title
     *
     * @return the abbreviated title
     */
    public String getAbbreviatedTitle() {
        return abbreviatedTitle;
    }

    /**
     * Set the abbreviated title
     *
     * @param abbreviatedTitle the abbreviated title to set
     */
    public void setAbbreviatedTitle(String abbreviatedTitle) {
        this.abbreviatedTitle = abbreviatedTitle;
    }

    /**
     * The area
     *
     * @return the area
     */
    public String getArea() {
        return area;
    }

    /**
     * Set the area
     *
     * @param area the area to set
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * The faculty
     *
     * @return the faculty
     */
    public String getFaculty() {
        return faculty;
    }

    /**
     * Set the faculty
     *
     * @param faculty the faculty to set
     */
    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    /**
     * The availability ID
     *
     * @return the availability ID
     */
    public String getAvailabilityId() {
        return availabilityId;
    }

    /**
     * Set the availability ID
     *
     * @param availabilityId the availability ID to set
     */
    public void setAvailabilityId(String availabilityId) {
        this.availabilityId = availabilityId;
    }

    /**
     * The grade
     *
     * @return the grade
     */
    public String getGrade() {
        return grade;
    }

    /**
     * Set the grade
     *
     * @param grade the grade to set
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * The mark
     *
     * @return the mark
     */
    public Integer getMark() {
        return mark;
    }

    /**
     * Set the mark
     *
     * @param mark the mark to set
     */
    public void setMark(Integer mark) {
        this.mark = mark;
    }

    /**
     * The year this unit is available
     *
     * @return the year this unit is available
     */
    public String getAvailableYear() {
        return availableYear;
    }

    /**
     * Set the year this unit is available
     *
     * @param availableYear the year this unit is available to set
     */
    public void setAvailableYear(String availableYear) {
        this.availableYear = availableYear;
    }

    /**
     * The start date
     *
     * @return the start date
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Set the start date
     *
     * @param startDate the start date to set
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * The end date
     *
     * @return the end date
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Set the end date
     *
     * @param endDate the end date to set
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * The unit level
     *
     * @return the unit level
     */
    public String getUnitLevel() {
        return unitLevel;
    }

    /**
     * Set the unit level
     *
     * @param unitLevel the unit level to set
     */
    public void setUnitLevel(String unitLevel) {
        this.unitLevel = unitLevel;
    }

    /**
     * The unit level code
     *
     * @return the unit level code
     */
    public String getUnitLevelCode() {
        return unitLevelCode;
    }

    /**
     * Set the unit level code
     *
     * @param unitLevelCode the unit level code to set
     */
    public void setUnitLevelCode(String unitLevelCode) {
        this.unitLevelCode = unitLevelCode;
    }

    /**
     * The unit status
     *
     * @return the unit status
     */
    public String getUnitStatus() {
        return unitStatus;
    }

    /**
     * Set the unit status
     *
     * @param unitStatus the unit status to set
     */
    public void setUnitStatus(String unitStatus) {
        this.unitStatus = unitStatus;
    }

    /**
     * The unit status code
     *
     * @return the unit status code
     */
    public String getUnitStatusCode() {
        return unitStatusCode;
    }

    /**
     * Set the unit status code
     *
     * @param unitStatusCode the unit status code to set
     */
    public void setUnitStatusCode(String unitStatusCode) {
        this.unitStatusCode = unitStatusCode;
    }

    /**
     * The credit value
     *
     * @return the credit value
     */
    public Float getCreditValue() {
        return creditValue;
    }

    /**
     * Set the credit value
     *
     * @param creditValue the credit value to set
     */
    public void setCreditValue(Float creditValue) {
        this.creditValue = creditValue;
    }

    /**
     * The result type
     *
     * @return the result type
     */
    public String getResultType() {
        return resultType;
    }

    /**
     * Set the result type
     *
     * @param resultType the result type to set
     */
    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    /**
     * The study period
     *
     * @return the study period
     */
    public String getStudyPeriod() {
        return studyPeriod;
    }

    /**
     * Set the study period
     *
     * @param studyPeriod the study period to set
     */
    public void setStudyPeriod(String studyPeriod) {
        this.studyPeriod = studyPeriod;
    }

    /**
     * The study period code
     *
     * @return the study period code
     */
    public String getStudyPeriodCode() {
        return studyPeriodCode;
    }

    /**
     * Set the study period code
     *
     * @param studyPeriodCode the study period code to set
     */
    public void setStudyPeriodCode(String studyPeriodCode) {
        this.studyPeriodCode = studyPeriodCode;
    }

    /**
     * The location code
     *
     * @return the location code
     */
    public String getLocationCode() {
        return locationCode;
    }

    /**
     * Set the location code
     *
     * @param locationCode the location code to set
     */
    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    /**
     * The location
     *
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Set the location
     *
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The unit category code
     *
     * @return the unit category code
     */
    public String getUnitCategoryCode() {
        return unitCategoryCode;
    }

    /**
     * Set the unit category code
     *
     * @param unitCategoryCode the unit category code to set
     */
    public void setUnitCategoryCode(String unitCategoryCode) {
        this.unitCategoryCode = unitCategoryCode;
    }

    /**
     * The unit category
     *
     * @return the unit category
     */
    public String getUnitCategory() {
        return unitCategory;
    }

    /**
     * Set the unit category
     *
     * @param unitCategory the unit category to set
     */
    public void setUnitCategory(String unitCategory) {
        this.unitCategory = unitCategory;
    }

    /**
     * The attendance mode code
     *
     * @return the attendance mode code, "INT" if none is set
     */
    public String getAttendanceModeCode() {
        // A missing code reads as "INT", and equals and hashCode use this getter, so a null code
        // and "INT" count as the same.
        return attendanceModeCode == null ? "INT" : attendanceModeCode;
    }

    /**
     * Set the attendance mode code
     *
     * @param attendanceModeCode the attendance mode code to set
     */
    public void setAttendanceModeCode(String attendanceModeCode) {
        this.attendanceModeCode = attendanceModeCode;
    }

    /**
     * The unit color, defaulting to the color of the unit's faculty
     *
     * @param context the current context
     * @return the unit color
     */
    public Integer getColor(Context context) {
        // A null color means "use the faculty color", so setColor(null) restores that default.
        return color == null ? ThemeUtils.getFacultyColor(context, getFaculty()) : color;
    }

    /**
     * Set the unit color
     *
     * @param color the color to set
     */
    public void setColor(Integer color) {
        this.color = color;
    }

    /**
     * A short code for the unit built from the words of its full title
     *
     * @return the short identifier for the unit
     */
    public String getInitialism() {
        // Splits on single spaces only, so repeated spaces yield empty words; the length check
        // below skips them. Examples: "Introduction to Programming" gives "IP", "Software
        // Engineering" gives "SOFE", "Mathematics 1" gives "MAT1", "Computer Science 200" gives
        // "CS200".
        String[] head = getFullTitle().toUpperCase().split(" ");
        String initialism = "";

        for (int i = 0; i < head.length; i += 1) {
            // Skipped words still count toward head.length, so "Science and Technology" has three
            // words and gives "ST".
            if (head[i].equals("AND") || head[i].equals("TO")) { continue; }

            // For a title of one or two words, the first word contributes up to three letters
            // instead of one.
            if (i == 0 && head.length <= 2) {
                initialism += head[i].substring(0, Math.min(3, head[i].length()));
            } else {
                if (head[i].length() > 0) {
                    // A word that starts with a digit is kept whole, so level numbers such as
                    // "200" survive intact.
                    if ("0123456789".contains(head[i].substring(0, 1))) {
                        initialism += head[i];
                    } else {
                        initialism += head[i].charAt(0);
                    }
                }
            }
        }

        return initialism;
    }

    /**
     * Gets the Blackboard assessments for this unit
     *
     * @return a list of assessments
     */
    public List<BlackboardAssessment> getBlackboardAssessments() {
        // Overwrites this unit's user with the signed-in user before the lookup, so the
        // assessments are always those of the current account.
        user = MSA.getInstance().getAccountManager().getCurrentUser();
        return BlackboardAssessment.find(user, this);
    }

    /**
     * Saving enforces one unit per availability ID across all stored units except this one, and
     * binds the unit to the signed-in user.
     */
    @Override
    public long save() {
        // Check that there isn't already another unit with the same availability ID
        if (find(Unit.class, "availability_id = ? and id != ?", this.availabilityId,
                String.valueOf(this.getId())).size() >= 1) {
            throw new IllegalArgumentException(String.format("Another unit with Availability ID " +
                    "[%s] already exists", getAvailabilityId()));
        } else {
            // Any user set through setUser is replaced here by the current account's user.
            user = MSA.getInstance().getAccountManager().getCurrentUser();
            return super.save();
        }
    }

    /**
     * Tests for equality between this Unit and the given object. Note, this implementation
     * does not compare the Unit IDs, users and colors, only the unit details.
     *
     * @param o an object to be compared with this Unit instance
     * @return true if the objects are identical
     */
    @Override
    public boolean equals(Object o) {
        // Unit id, user and color are left out, so two units with the same details compare equal
        // even when stored separately or owned by different users.
        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o instanceof Unit) {
            Unit unit = (Unit) o;

            // Each field is compared null-safely: two nulls match, and a null never matches a
            // value.
            result = (getUnitCode() != null ? getUnitCode().equals(unit.getUnitCode()) : unit.getUnitCode() == null) &&
                    (getVersion() != null ? getVersion().equals(unit.getVersion()) : unit.getVersion() == null) &&
                    (getFullTitle() != null ? getFullTitle().equals(unit.getFullTitle()) : unit.getFullTitle() == null) &&
                    (getShortTitle() != null ? getShortTitle().equals(unit.getShortTitle()) : unit.getShortTitle() == null) &&
                    (getAbbreviatedTitle() != null ? getAbbreviatedTitle().equals(unit.getAbbreviatedTitle()) : unit.getAbbreviatedTitle() == null) &&
                    (getArea() != null ? getArea().equals(unit.getArea()) : unit.getArea() == null) &&
                    (getFaculty() != null ? getFaculty().equals(unit.getFaculty()) : unit.getFaculty() == null) &&
                    (getAvailabilityId() != null ? getAvailabilityId().equals(unit.getAvailabilityId()) : unit.getAvailabilityId() == null) &&
                    (getGrade() != null ? getGrade().equals(unit.getGrade()) : unit.getGrade() == null) &&
                    (getMark() != null ? getMark().equals(unit.getMark()) : unit.getMark() == null) &&
                    (getAvailableYear() != null ? getAvailableYear().equals(unit.getAvailableYear()) : unit.getAvailableYear() == null) &&
                    (getStartDate() != null ? getStartDate().equals(unit.getStartDate()) : unit.getStartDate() == null) &&
                    (getEndDate() != null ? getEndDate().equals(unit.getEndDate()) : unit.getEndDate() == null) &&
                    (getUnitLevel() != null ? getUnitLevel().equals(unit.getUnitLevel()) : unit.getUnitLevel() == null) &&
                    (getUnitLevelCode() != null ? getUnitLevelCode().equals(unit.getUnitLevelCode()) : unit.getUnitLevelCode() == null) &&
                    (getUnitStatus() != null ? getUnitStatus().equals(unit.getUnitStatus()) : unit.getUnitStatus() == null) &&
                    (getUnitStatusCode() != null ? getUnitStatusCode().equals(unit.getUnitStatusCode()) : unit.getUnitStatusCode() == null) &&
                    (getCreditValue() != null ? getCreditValue().equals(unit.getCreditValue()) : unit.getCreditValue() == null) &&
                    (getResultType() != null ? getResultType().equals(unit.getResultType()) : unit.getResultType() == null) &&
                    (getStudyPeriod() != null ? getStudyPeriod().equals(unit.getStudyPeriod()) : unit.getStudyPeriod() == null) &&
                    (getStudyPeriodCode() != null ? getStudyPeriodCode().equals(unit.getStudyPeriodCode()) : unit.getStudyPeriodCode() == null) &&
                    (getAttendanceModeCode() != null ? getAttendanceModeCode().equals(unit.getAttendanceModeCode()) : unit.getAttendanceModeCode() == null) &&
                    (getLocationCode() != null ? getLocationCode().equals(unit.getLocationCode()) : unit.getLocationCode() == null) &&
                    (getLocation() != null ? getLocation().equals(unit.getLocation()) : unit.getLocation() == null) &&
                    (getUnitCategoryCode() != null ? getUnitCategoryCode().equals(unit.getUnitCategoryCode()) : unit.getUnitCategoryCode() == null) &&
                    (getUnitCategory() != null ? getUnitCategory().equals(unit.getUnitCategory()) : unit.getUnitCategory() == null);
        }

        return result;
    }

    @Override
    public int hashCode() {
        int hashCode;

        // Uses exactly the fields equals compares, so equal units always get equal hash codes;
        // leave out any field that equals leaves out.
        hashCode = (getUnitCode() != null ? getUnitCode().hashCode() : 0);
        // Standard 31-multiplier fold; int overflow simply wraps, which is harmless for a hash.
        hashCode = 31 * hashCode + (getVersion() != null ? getVersion().hashCode() : 0);
        hashCode = 31 * hashCode + (getFullTitle() != null ? getFullTitle().hashCode() : 0);
        hashCode = 31 * hashCode + (getShortTitle() != null ? getShortTitle().hashCode() : 0);
        hashCode = 31 * hashCode + (getAbbreviatedTitle() != null ? getAbbreviatedTitle().hashCode() : 0);
        hashCode = 31 * hashCode + (getArea() != null ? getArea().hashCode() : 0);
        hashCode = 31 * hashCode + (getFaculty() != null ? getFaculty().hashCode() : 0);
        hashCode = 31 * hashCode + (getAvailabilityId() != null ? getAvailabilityId().hashCode() : 0);
        hashCode = 31 * hashCode + (getGrade() != null ? getGrade().hashCode() : 0);
        hashCode = 31 * hashCode + (getMark() != null ? getMark().hashCode() : 0);
        hashCode = 31 * hashCode + (getAvailableYear() != null ? getAvailableYear().hashCode() : 0);
        hashCode = 31 * hashCode + (getStartDate() != null ? getStartDate().hashCode() : 0);
        hashCode = 31 * hashCode + (getEndDate() != null ? getEndDate().hashCode() : 0);
        hashCode = 31 * hashCode + (getUnitLevel() != null ? getUnitLevel().hashCode() : 0);
        hashCode = 31 * hashCode + (getUnitLevelCode() != null ? getUnitLevelCode().hashCode() : 0);
        hashCode = 31 * hashCode + (getUnitStatus() != null ? getUnitStatus().hashCode() : 0);
        hashCode = 31 * hashCode + (getUnitStatusCode() != null ? getUnitStatusCode().hashCode() : 0);
        hashCode = 31 * hashCode + (getCreditValue() != null ? getCreditValue().hashCode() : 0);
        hashCode = 31 * hashCode + (getResultType() != null ? getResultType().hashCode() : 0);
        hashCode = 31 * hashCode + (getStudyPeriod() != null ? getStudyPeriod().hashCode() : 0);
        hashCode = 31 * hashCode + (getStudyPeriodCode() != null ? getStudyPeriodCode().hashCode() : 0);
        hashCode = 31 * hashCode + (getAttendanceModeCode() != null ? getAttendanceModeCode().hashCode() : 0);
        hashCode = 31 * hashCode + (getLocationCode() != null ? getLocationCode().hashCode() : 0);
        hashCode = 31 * hashCode + (getLocation() != null ? getLocation().hashCode() : 0);
        hashCode = 31 * hashCode + (getUnitCategoryCode() != null ? getUnitCategoryCode().hashCode() : 0);
        hashCode = 31 * hashCode + (getUnitCategory() != null ? getUnitCategory().hashCode() : 0);

        return hashCode;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in Unit(Parcel) field for field; adding,
        // removing or reordering one side without the other shifts every later value.
        dest.writeValue(getId());
        // The user travels in the parcel as a nested parcelable and may be null.
        dest.writeParcelable(user, 0);
        dest.writeString(unitCode);
        // writeValue keeps null for boxed numbers, unlike the primitive writers.
        dest.writeValue(version);
        dest.writeString(fullTitle);
        dest.writeString(shortTitle);
        dest.writeString(abbreviatedTitle);
        dest.writeString(area);
        dest.writeString(faculty);
        dest.writeString(availabilityId);
        dest.writeString(grade);
        dest.writeValue(mark);
        dest.writeString(availableYear);
        // Dates are written as millisecond longs, with -1 standing for null; the reader maps -1
        // back to null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeString(unitLevel);
        dest.writeString(unitLevelCode);
        dest.writeString(unitStatus);
        dest.writeString(unitStatusCode);
        dest.writeValue(creditValue);
        dest.writeString(resultType);
        dest.writeString(studyPeriod);
        dest.writeString(studyPeriodCode);
        dest.writeString(attendanceModeCode);
        dest.writeString(locationCode);
        dest.writeString(location);
        dest.writeString(unitCategoryCode);
        dest.writeString(unitCategory);
        // Color is written last and must also be read last.
        dest.writeValue(color);
    }

    protected Unit(Parcel in) {
        // Boxed fields are read with readValue so nulls written by writeValue come back as null.
        setId((Long) in.readValue(Long.class.getClassLoader()));
        user = in.readParcelable(User.class.getClassLoader());
        unitCode = in.readString();
        version = (Integer) in.readValue(Integer.class.getClassLoader());
        fullTitle = in.readString();
        shortTitle = in.readString();
        abbreviatedTitle = in.readString();
        area = in.readString();
        faculty = in.readString();
        availabilityId = in.readString();
        grade = in.readString();
        mark = (Integer) in.readValue(Integer.class.getClassLoader());
        availableYear = in.readString();
        long startDateMillis = in.readLong();
        // -1 is the null marker written by writeToParcel, so a date of exactly -1 ms after the
        // epoch comes back as null.
        startDate = startDateMillis == -1 ? null : new Date(startDateMillis);
        long endDateMillis = in.readLong();
        endDate = endDateMillis == -1 ? null : new Date(endDateMillis);
        unitLevel = in.readString();
        unitLevelCode = in.readString();
        unitStatus = in.readString();
        unitStatusCode = in.readString();
        creditValue = (Float) in.readValue(Integer.class.getClassLoader());
        resultType = in.readString();
        studyPeriod = in.readString();
        studyPeriodCode = in.readString();
        attendanceModeCode = in.readString();
        locationCode = in.readString();
        location = in.readString();
        unitCategoryCode = in.readString();
        unitCategory = in.readString();
        color = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}
