/*
 * Binds a calendar, a group and a user into an Rx action, so that each emitted group is saved with
 * them through updateRecommendedGroup.
 */
package au.edu.drarinex.msa.sync;

import au.edu.drarinex.msa.data.models.StudyPeriodGroup;
import au.edu.drarinex.msa.data.models.User;

import rx.functions.Action1;

/**
 * Captures a group and user at creation; updateRecommendedGroup receives the captured group first and the
 * emitted group last, so swapping them changes the call.
 */
final class RecommendedGroupSaver implements Action1<StudyPeriodGroup> {

    private final CalendarRepository calendar;

    /**
     * The group captured at create time, as distinct from the group each emission delivers.
     */
    private final StudyPeriodGroup group;

    private final User user;

    // No access to constructor, use factory method create
    private RecommendedGroupSaver(CalendarRepository calendar, StudyPeriodGroup group, User user) {
        this.calendar = calendar;
        this.group = group;
        this.user = user;
    }

    /**
     * Makes a new action on each call, so each subscription can carry its own group and user.
     */
    public static Action1<StudyPeriodGroup> create(CalendarRepository calendar, StudyPeriodGroup group, User user) {
        return new RecommendedGroupSaver(calendar, group, user);
    }

    @Override
    public void call(StudyPeriodGroup gp) {
        // Here group is the captured group and gp the emitted one; the user always goes in the
        // middle.
        calendar.updateRecommendedGroup(group, user, gp);
    }
}
