/*
 * Response envelope whose only field is the collection list of BlackboardAssessment items.
 * getBlackboardAssessments returns that list itself, or null if the payload omitted it.
 */
package au.edu.drarinex.msa.data.services.dto;

import au.edu.drarinex.msa.data.models.BlackboardAssessment;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetBlackboardAssessmentsResponse {
    @Expose
    private List<BlackboardAssessment> collection;

    public List<BlackboardAssessment> getBlackboardAssessments() {
        return collection;
    }
}
