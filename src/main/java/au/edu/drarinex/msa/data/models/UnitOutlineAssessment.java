/*
 * Links a unit outline to one of its assessments as its own Sugar ORM row, stamped on save() with
 * the account manager's current user. UnitOutline.save() creates these rows for pending
 * assessments, and the static helpers read or delete them by outline id. The helpers that take
 * only an outline, or no argument, also delete the Assessment rows reached through the links.
 */
package au.edu.drarinex.msa.data.models;

import au.edu.drarinex.msa.MSA;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class UnitOutlineAssessment extends SugarRecord {

    private User user;
    private UnitOutline unitOutline;
    private Assessment assessment;

    public UnitOutlineAssessment() {
    }

    public UnitOutlineAssessment(UnitOutline unitOutline, Assessment assessment) {
        this.unitOutline = unitOutline;
        this.assessment = assessment;
    }

    /**
     * Collects the assessment of each link row for the outline, in the order Sugar returns them;
     * an outline with no links gives an empty list, not null.
     */
    public static List<Assessment> getAssessmentsFor(UnitOutline unitOutline) {
        List<UnitOutlineAssessment> links = UnitOutlineAssessment.find(UnitOutlineAssessment.class, "unit_outline = ?", unitOutline.getId().toString());

        List<Assessment> assessments = new ArrayList<>();

        for (UnitOutlineAssessment link : links) {
            assessments.add(link.getAssessment());
        }

        return assessments;
    }

    /**
     * Removes only the link rows for this pair and leaves the Assessment row; both objects need
     * ids for the query arguments.
     */
    public static void deleteFor(UnitOutline unitOutline, Assessment assessment) {
        deleteAll(UnitOutlineAssessment.class, "unit_outline = ? and assessment = ?", unitOutline.getId().toString(), assessment.getId().toString());
    }

    /**
     * Deletes each linked assessment before its link, since the assessment is reached only through
     * the link.
     */
    public static void deleteFor(UnitOutline unitOutline) {
        List<UnitOutlineAssessment> assessments = UnitOutlineAssessment.find(UnitOutlineAssessment.class, "unit_outline = ?", String.valueOf(unitOutline.getId()));

        for (UnitOutlineAssessment a : assessments) {

            if (a.assessment != null) {
                a.assessment.delete();
            }

            a.delete();
        }
    }

    /**
     * Assessments are deleted first, while the link rows that reference them still exist; then
     * every link row goes in one table delete.
     */
    public static void deleteAll() {
        List<UnitOutlineAssessment> a = UnitOutlineAssessment.listAll(UnitOutlineAssessment.class);

        for (UnitOutlineAssessment s : a) {
            if (s.assessment != null) {
                s.assessment.delete();
            }
        }

        SugarRecord.deleteAll(UnitOutlineAssessment.class);
    }

    public UnitOutline getUnitOutline() {
        return unitOutline;
    }

    public void setUnitOutline(UnitOutline unitOutline) {
        this.unitOutline = unitOutline;
    }

    public Assessment getAssessment() {
        return assessment;
    }

    public void setAssessment(Assessment assessment) {
        this.assessment = assessment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public long save() {
        user = MSA.getInstance().getAccountManager().getCurrentUser();
        return super.save();
    }
}
