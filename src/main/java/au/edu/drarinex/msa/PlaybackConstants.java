/*
 * A playback state enum whose only value marks a podcast as playing.
 */
package au.edu.drarinex.msa;

public class PlaybackConstants {
    public enum PlaybackState {
        PodcastPlaying;
    }
}
