package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.Presentation;

import rx.functions.Action1;

/**
 * Holds the activity strongly, so it stays reachable while this action is subscribed.
 */
final class UnitsPresentationSelectAction implements Action1 {
    private final UnitsActivity activity;


    private UnitsPresentationSelectAction(UnitsActivity activity) {
        this.activity = activity;
    }


    public static Action1 of(UnitsActivity activity) {
        return new UnitsPresentationSelectAction(activity);
    }


    @Override public void call(Object presentation) {
        // Null passes the cast; other non-Presentation values throw ClassCastException.
        activity.playPodcast((Presentation) presentation);
    }
}
