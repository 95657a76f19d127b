/*
 * Plays one podcast Presentation at a time through a single MediaPlayer and keeps each
 * presentation's playback position as its bookmark. A start command carrying a "PRESENTATION"
 * extra resets the player, loads the podcast link and prepares it asynchronously. onPrepared then
 * marks the service ready, seeks to the saved bookmark and posts an ongoing notification, and
 * onSeekComplete starts playback. Pausing, stopping, switching presentation and destroying the
 * service save the current position first, while completion resets the bookmark to zero. Clients
 * bind through LocalBinder and drive playback with the MediaPlayerControl methods, which report
 * zeros until the player is ready.
 */
package au.edu.drarinex.msa.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.MediaController;

import au.edu.drarinex.msa.PlaybackConstants;
import au.edu.drarinex.msa.R;
import au.edu.drarinex.msa.data.models.Presentation;
import au.edu.drarinex.msa.presentation.activities.UnitsActivity;

import java.io.IOException;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaController.MediaPlayerControl {
    private MediaPlayer player;
    private Presentation presentation;

    /**
     * Returned from onBind so clients in the same process can call this service directly.
     */
    private final IBinder binder = new LocalBinder();

    private int bufferPercent = 0;
    /**
     * True only between onPrepared and the next reset, stop or error; it guards the calls that
     * need a prepared player.
     */
    private boolean ready = false;

    /**
     * setReady publishes every ready change here, and seekComplete emits true after each finished
     * seek.
     */
    private Subject<Boolean, Boolean> playingState = new SerializedSubject<>(PublishSubject.create());
    private Subject<Boolean, Boolean> seekComplete = new SerializedSubject<>(PublishSubject.create());

    public AudioService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        // A partial wake lock keeps the CPU running while audio plays with the screen off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(PlaybackCompletionListener.forService(this));
    }

    void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        if (presentation != null) {
            // Finished playback rewinds the bookmark to 0, so the next play starts from the
            // beginning.
            presentation.setBookmark(0);
            presentation.save();
        }

        cancelNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Saves the position of the presentation about to be replaced before the player is reset.
        if (presentation != null && player.isPlaying()) {
            presentation.setBookmark(player.getCurrentPosition());
            presentation.save();
        }

        // A null intent keeps the current presentation, which is how start() prepares it again.
        if (intent != null)
            presentation = intent.getParcelableExtra("PRESENTATION");

        if (presentation != null) {
            Uri uri = Uri.parse(presentation.getPodcastLink());

            try {
                player.reset();
                player.setDataSource(this.getApplicationContext(), uri);
            } catch (IOException e) {
                Log.e("AudioService", "Error setting data source", e);
                // The reset player holds no source, so nothing is prepared.
                setReady(false);
                return START_STICKY;
            }

            // The service is not ready until onPrepared runs, so the getters return 0 and false in
            // the meantime.
            setReady(false);
            player.prepareAsync();
        }

        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // delivers a null intent.
        return START_STICKY;
    }

    /**
     * A player that stopPlayback stopped or an error reset is prepared again, as on a sticky
     * restart; onPrepared then seeks to the bookmark and onSeekComplete starts it.
     */
    @Override
    public void start() {
        // With no presentation loaded, onStartCommand does nothing, so this call has no effect.
        if (ready) {
            player.start();
        } else {
            onStartCommand(null, 0, 0);
        }
    }

    @Override
    public void pause() {
        // Nothing happens when the player is already paused or not prepared; the bookmark is saved
        // before pausing so the position survives.
        if (player.isPlaying()) {
            if (presentation != null) {
                presentation.setBookmark(player.getCurrentPosition());
                presentation.save();
            }

            player.pause();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean newReady) {
        ready = newReady;
        playingState.onNext(newReady);
    }

    @Override
    public int getDuration() {
        // Before onPrepared the player has no known duration, so 0 is reported instead of querying
        // it.
        return ready ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return ready ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        // Every completed seek reaches onSeekComplete, which starts the player, so seeking while
        // paused resumes playback.
        player.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return ready ? player.isPlaying() : false;
    }

    public Presentation getCurrentPresentation() {
        // Returns null while paused, even though a presentation is still loaded.
        return isPlaying() ? presentation : null;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public void stopPlayback() {
        // Only a playing player is stopped; a paused one keeps ready true and keeps its
        // notification.
        if (player.isPlaying()) {
            if (presentation != null) {
                presentation.setBookmark(player.getCurrentPosition());
                presentation.save();
            }

            player.stop();
            setReady(false);
            cancelNotification();
        }
    }

    /**
     * Uses the PodcastPlaying ordinal as the id, the same id onPrepared posts under, so it removes
     * that notification.
     */
    private void cancelNotification() {
        ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PlaybackConstants.PlaybackState.PodcastPlaying.ordinal());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning false makes MediaPlayer also call the completion listener, which zeroes the
     * bookmark and cancels the notification. The player is reset, not released, so it stays usable.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        player.reset();
        setReady(false);
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presentation is saved even when paused, which keeps the bookmark that pause last
        // wrote.
        if (player != null) {
            if (presentation != null) {
                if (player.isPlaying())
                    presentation.setBookmark(player.getCurrentPosition());

                presentation.save();
            }

            // The finally block clears player even if stop or release throws.
            try {
                player.stop();
                player.release();
            }
            finally {
                player = null;
            }
        }
        cancelNotification();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        setReady(true);
        // A missing bookmark starts playback at 0, and the seek's completion is what starts
        // playback.
        player.seekTo(presentation.getBookmark() == null ? 0 : presentation.getBookmark());

        Intent backToUnit = new Intent(this, UnitsActivity.class);
        backToUnit.putExtra("targetPresentation", presentation);
        // CLEAR_TOP brings an existing UnitsActivity forward and closes the activities above it.
        backToUnit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A time-based request code makes a new PendingIntent each time, rather than reusing an
        // earlier one whose extra holds a different presentation.
        PendingIntent intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), backToUnit, 0);

        Notification notification = new Notification.Builder(this)
                .setContentTitle("Playing iLecture Podcast")
                .setContentText(presentation.getTitle())
                .setSmallIcon(R.drawable.elsie_minimal_icon)
                .setContentIntent(intent)
                .setOngoing(true)
                .build();

        ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE)).notify(PlaybackConstants.PlaybackState.PodcastPlaying.ordinal(), notification);
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        player.start();
        // Emitted after player.start, so observers see playback already running.
        seekComplete.onNext(true);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Keeps the latest buffered percentage reported by MediaPlayer, which getBufferPercentage
        // returns.
        bufferPercent = percent;
    }

    public Observable<Boolean> getSeekComplete() {
        return seekComplete;
    }

    public class LocalBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }
}
