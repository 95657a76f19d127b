/*
 * Adapts a VideoPlayerActivity to Android's MediaPlayer.OnSeekCompleteListener and forwards each
 * seek-complete callback to the activity's own onSeekComplete.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.media.MediaPlayer;

final class VideoPlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {
    private final VideoPlayerActivity activity;


    private VideoPlayerSeekListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }


    public static MediaPlayer.OnSeekCompleteListener of(VideoPlayerActivity activity) {
        return new VideoPlayerSeekListener(activity);
    }


    /**
     * The player that finished seeking is passed through, so the activity can act on that same
     * player.
     */
    @Override public void onSeekComplete(MediaPlayer player) {
        activity.onSeekComplete(player);
    }
}
