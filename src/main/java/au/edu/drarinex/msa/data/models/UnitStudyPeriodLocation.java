/*
 * Holds a study period code and a location code as a value pair whose equality and hash depend
 * only on those two strings, either of which may be null, so equal pairs collapse to one entry in
 * hash-based collections.
 */
package au.edu.drarinex.msa.data.models;

public class UnitStudyPeriodLocation {

    private String studyPeriodCode;
    private String locationCode;

    public UnitStudyPeriodLocation(String studyPeriodCode, String locationCode) {
        this.studyPeriodCode = studyPeriodCode;
        this.locationCode = locationCode;
    }

    public String getStudyPeriodCode() {
        return studyPeriodCode;
    }

    public void setStudyPeriodCode(String studyPeriodCode) {
        this.studyPeriodCode = studyPeriodCode;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnitStudyPeriodLocation)) return false;

        UnitStudyPeriodLocation that = (UnitStudyPeriodLocation) o;

        // Null-safe comparison: two null codes count as equal, while a null and a non-null code do
        // not.
        if (studyPeriodCode != null ? !studyPeriodCode.equals(that.studyPeriodCode) : that.studyPeriodCode != null)
            return false;
        return !(locationCode != null ? !locationCode.equals(that.locationCode) : that.locationCode != null);

    }

    @Override
    public int hashCode() {
        // Combines the codes with the usual 31 multiplier, counting null as 0; for ("A", null) the
        // result is 31 * 65 = 2015.
        int result = studyPeriodCode != null ? studyPeriodCode.hashCode() : 0;
        result = 31 * result + (locationCode != null ? locationCode.hashCode() : 0);
        return result;
    }
}
