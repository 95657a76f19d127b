/*
 * Drives the video player activity under Robolectric with a stream link and a bookmark in
 * milliseconds, then checks the shadow of its video view. player builds the activity through
 * setup, so it is already created, started and resumed when a test gets it. video builds the
 * launch intent, and shadowVideo reaches the shadow of the view with id video_view. The tests
 * cover three things: a start held back until a seek finishes, an immediate start when there is no
 * bookmark or no extras, and the position handed back as the result when the activity pauses.
 */
package au.edu.drarinex.msa.presentation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * The vodcast player as UnitsActivity starts it: VIDEO_URL and VIDEO_BOOKMARK_TIME in, the position
 * reached out as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * The same string is given to the activity and used as the key for the media info registered
     * in the first test, so the two must stay identical.
     */
    private static final String LINK = "http://127.0.0.1/media/P-310101-02/vodcast.mp4";

    private ActivityController<VideoPlayerActivity> player(Intent intent) {
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    private static Intent video(int bookmark) {
        return new Intent(AppTestSupport.app(), VideoPlayerActivity.class).putExtra("VIDEO_URL", LINK).putExtra("VIDEO_BOOKMARK_TIME", bookmark);
    }

    private static ShadowVideoView shadowVideo(Activity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.video_view));
    }

    @Test
    public void aBookmarkedVideoStartsOnlyOnceTheSeekToItCompletes() throws Exception {
        // A 42000 ms bookmark: before playback, the view already reports it as its position, which
        // shows the seek was requested, but the state must not be START yet.
        VideoPlayerActivity activity = player(video(42000)).get();
        ShadowVideoView video = shadowVideo(activity);
        assertEquals(LINK, video.getVideoURIString());
        assertEquals(42000, ((VideoView) activity.findViewById(R.id.video_view)).getCurrentPosition());
        assertNotEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The stream is prepared, then the media player reports the seek done.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // MediaInfo(600000, 0) registers this source as 600000 ms long with no preparation delay,
        // before setDataSource is called with it.
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(LINK);
        // The listener the activity set on the view is called directly; the later START can only
        // come from a seek-complete listener the activity attached to this player here.
        video.getOnPreparedListener().onPrepared(media);
        shadowOf(media).invokeSeekCompleteListener();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void withoutABookmarkOrExtrasItPlaysAtOnce() {
        // A bookmark of 0 is treated like no bookmark, so playback starts without waiting for a
        // seek.
        assertEquals(ShadowVideoView.START, shadowVideo(player(video(0)).get()).getCurrentVideoState());

        // With no extras at all, the activity falls back to a fixed stream of its own and still
        // starts at once.
        ShadowVideoView fallback = shadowVideo(player(new Intent(AppTestSupport.app(), VideoPlayerActivity.class)).get());
        assertEquals("https://media.example/1511/1/sample-video/audio-video.m4v", fallback.getVideoURIString());
        assertEquals(ShadowVideoView.START, fallback.getCurrentVideoState());
    }

    @Test
    public void leavingThePlayerReturnsThePositionReached() {
        ActivityController<VideoPlayerActivity> controller = player(video(42000));
        ((VideoView) controller.get().findViewById(R.id.video_view)).seekTo(61000);
        // The view was moved to 61000 after launch, so the result proves that pausing alone
        // reports the current position, not the bookmark it was given; -1 would show a missing
        // extra.
        controller.pause();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(61000, shadowOf(controller.get()).getResultIntent().getIntExtra("VIDEO_BOOKMARK_TIME", -1));
    }
}
