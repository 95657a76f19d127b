/*
 * A plain value object, not stored by Sugar ORM, that describes a study-period group by name,
 * location code, academic year, rank and location name. It is built either from an
 * AcademicCalendarEntry or from a name, location code and rank. equals and hashCode use the name,
 * location code, academic year and rank and ignore the location name. Both call a method on each
 * of those four values, so each must be non-null.
 */
package au.edu.drarinex.msa.data.models;

/**
 * Provides a container class for a study period group.
 */
public class StudyPeriodGroup {
    private String groupName;
    private String locationCode;
    private String academicYear;
    private Integer rank;
    private String locationName;

    /**
     * Copies all five values from the academic calendar entry.
     */
    public StudyPeriodGroup(AcademicCalendarEntry entry) {
        this.groupName = entry.getStudyPeriodGroup();
        this.locationCode = entry.getLocationCode();
        this.academicYear = entry.getAcademicYear();
        this.rank = entry.getStudyPeriodGroupRanking();
        this.locationName = entry.getLocation();
    }

    /**
     * Leaves academicYear and locationName null, so setAcademicYear must be called before equals
     * or hashCode is used on this object.
     */
    public StudyPeriodGroup(String groupName, String locationCode, Integer rank) {
        this.groupName = groupName;
        this.locationCode = locationCode;
        this.rank = rank;
    }

    /** Getters/Setters */

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /** Overrides */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StudyPeriodGroup)) return false;

        StudyPeriodGroup rhs = (StudyPeriodGroup)other;
        // Groups that differ only in location name are equal.
        return this.getGroupName().equals(rhs.getGroupName())
                && this.getLocationCode().equals(rhs.getLocationCode())
                && this.getAcademicYear().equals(rhs.getAcademicYear())
                && this.getRank().equals(rhs.getRank());
    }

    @Override
    public int hashCode() {
        // Uses the same four values as equals, in the same order, with multiplier 31.
        int result = this.getGroupName().hashCode();
        result = 31 * result + this.getLocationCode().hashCode();
        result = 31 * result + this.getAcademicYear().hashCode();
        result = 31 * result + this.getRank().hashCode();
        return result;
    }
}
