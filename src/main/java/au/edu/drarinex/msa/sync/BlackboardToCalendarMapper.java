/*
 * Stateless Func1 that converts each Blackboard assessment into a study calendar entry by
 * constructing a StudyCalendarEntry from it; one shared instance serves every pipeline.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.BlackboardAssessment;
import au.edu.drarinex.msa.data.models.StudyCalendarEntry;

import rx.functions.Func1;

final class BlackboardToCalendarMapper implements Func1<BlackboardAssessment, StudyCalendarEntry> {

    // Static singleton instance
    private static final BlackboardToCalendarMapper INSTANCE = new BlackboardToCalendarMapper();

    // Private constructor prevents instantiation
    private BlackboardToCalendarMapper() {
    }

    public static Func1<BlackboardAssessment, StudyCalendarEntry> getInstance() {
        return INSTANCE;
    }

    @Override
    public StudyCalendarEntry call(BlackboardAssessment blackboardAssessment) {
        // A new entry object is built on each call, so no two assessments share an emitted entry.
        return new StudyCalendarEntry(blackboardAssessment);
    }
}
