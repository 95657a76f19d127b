/*
 * RxJava callback that casts each value it receives to Presentation and hands it to playPodcast of
 * the UnitsActivity given to of.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.Presentation;

import rx.functions.Action1;

/**
 * Holds the activity strongly, so it stays reachable while this action is subscribed.
 */
final class UnitsPodcastAction implements Action1 {
    private final UnitsActivity activity;


    private UnitsPodcastAction(UnitsActivity activity) {
        this.activity = activity;
    }


    /**
     * Returns a raw Action1, so subscribers of any element type accept it, and the element type is
     * checked only by the cast in call.
     */
    public static Action1 of(UnitsActivity activity) {
        return new UnitsPodcastAction(activity);
    }


    @Override public void call(Object presentation) {
        // Null passes the cast; other non-Presentation values throw ClassCastException.
        activity.playPodcast((Presentation) presentation);
    }
}
