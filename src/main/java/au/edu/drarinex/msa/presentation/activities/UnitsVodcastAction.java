/*
 * RxJava callback that casts each received value to Presentation and plays it through the
 * UnitsActivity given to of.
 */
package au.edu.drarinex.msa.presentation.activities;

import au.edu.drarinex.msa.data.models.Presentation;

import rx.functions.Action1;

/**
 * Each emitted Presentation is passed to the activity's playVodcast.
 */
final class UnitsVodcastAction implements Action1 {
    private final UnitsActivity activity;


    private UnitsVodcastAction(UnitsActivity activity) {
        this.activity = activity;
    }


    /**
     * Each call makes a new action bound to that activity, and the action keeps the activity for
     * as long as it is referenced.
     */
    public static Action1 of(UnitsActivity activity) {
        return new UnitsVodcastAction(activity);
    }


    @Override public void call(Object presentation) {
        // Values that are not a Presentation fail the cast with ClassCastException.
        activity.playVodcast((Presentation) presentation);
    }
}
