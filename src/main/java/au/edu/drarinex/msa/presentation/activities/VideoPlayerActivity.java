/*
 * Plays one video and hands its playback position back to the caller. The URL and start position
 * come from the launching intent's extras. A nonzero position is resumed by seeking first, and
 * playback starts only in onSeekComplete. On pause or back, the current position is saved into
 * bookmarkTime for the next onResume and into an OK result for the caller.
 */
package au.edu.drarinex.msa.presentation.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;

import au.edu.drarinex.msa.MSA;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.presentation.components.VideoView;

public class VideoPlayerActivity extends Activity
{
  private VideoView videoView;
  private String videoUrl;
  private Integer bookmarkTime;
  private MediaController mediaController;
  private MSA app;

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.video_player_activity);

    app = (MSA) getApplicationContext();
    app.getTracker().setScreenName("VideoPlayer");
    app.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      videoUrl = extras.getString("VIDEO_URL");
      // Bundle.getInt yields 0 when the key is absent, so a missing bookmark plays from the start.
      bookmarkTime = extras.getInt("VIDEO_BOOKMARK_TIME");
    }
    else
    {
      videoUrl = "https://media.example/1511/1/sample-video/audio-video.m4v";
      bookmarkTime = 0;
    }

    videoView = (VideoView) findViewById(R.id.video_view);
    videoView.setVideoURI(Uri.parse(videoUrl));

    resumePlayback();

    mediaController = new MediaController(this);
    mediaController.setAnchorView(videoView);
    videoView.setMediaController(mediaController);
  }

  private void resumePlayback()
  {
    // A bookmark of 0 starts at once. For example, 45000 seeks to that position first, and
    // starting waits for onSeekComplete.
    if (bookmarkTime > 0)
    {
      // Playback starts once the seek to the bookmark has completed
      videoView.seekTo(bookmarkTime);
      videoView.setOnSeekCompleteListener(VideoPlayerSeekListener.of(this));
    }
    else
    {
      videoView.start();
      videoView.setMediaController(mediaController);
    }
  }

  final void onSeekComplete(final MediaPlayer mp)
  {
    videoView.start();
    videoView.setMediaController(mediaController);
  }

  private void saveBookmarkResult()
  {
    bookmarkTime = videoView.getCurrentPosition();

    Bundle bundle = new Bundle();
    bundle.putInt("VIDEO_BOOKMARK_TIME", bookmarkTime);

    Intent returnIntent = new Intent();
    returnIntent.putExtras(bundle);

    setResult(RESULT_OK, returnIntent);
  }

  @Override
  protected void onResume()
  {
    // On first launch this runs right after onCreate's call. After a pause it seeks back to the
    // position that onPause stored.
    resumePlayback();
    super.onResume();
  }

  @Override
  public void onPause()
  {
    saveBookmarkResult();
    super.onPause();
  }

  @Override
  public void onBackPressed()
  {
    // The result is set before super.onBackPressed finishes the activity, so the caller receives
    // the latest position.
    saveBookmarkResult();
    super.onBackPressed();
  }
}
