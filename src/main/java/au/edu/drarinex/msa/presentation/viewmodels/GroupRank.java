/*
 * Pairs a study period group with a rank and a selection flag, held in public fields that callers
 * change in place. Equality and hashing look only at the wrapped group's name, location code and
 * rank, so the rank and selected fields of this class play no part in set membership or list
 * lookups.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;

public class GroupRank {
    public StudyPeriodGroup group;
    public Integer rank;
    public boolean selected;

    public GroupRank(StudyPeriodGroup group, Integer rank, boolean selected) {
        this.group = group;
        this.rank = rank;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupRank)) return false;

        GroupRank groupRank = (GroupRank) o;

        // Each of the three checks treats two nulls as equal and a null against a value as
        // different.
        if (group.getGroupName() != null ? !group.getGroupName().equals(groupRank.group.getGroupName()) : groupRank.group.getGroupName() != null)
            return false;
        if (group.getLocationCode() != null ? !group.getLocationCode().equals(groupRank.group.getLocationCode()) : groupRank.group.getLocationCode() != null)
            return false;
        return !(group.getRank() != null ? !group.getRank().equals(groupRank.group.getRank()) : groupRank.group.getRank() != null);

    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so with all three null the result is 0, which matches equals
        // treating such groups as equal.
        int result = group.getGroupName() != null ? group.getGroupName().hashCode() : 0;
        result = 31 * result + (group.getLocationCode() != null ? group.getLocationCode().hashCode() : 0);
        result = 31 * result + (group.getRank() != null ? group.getRank().hashCode() : 0);
        return result;
    }
}
