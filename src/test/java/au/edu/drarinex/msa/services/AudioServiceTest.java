/*
 * Robolectric tests of the podcast player service. Before each test a lecture is synced, and its
 * podcast link is registered with the shadow media player as ten minutes long. play saves a
 * bookmark, starts the service with the lecture, and advances the main looper so that playback
 * runs. The tests then check where playback resumes, what bookmark is stored on stop, destroy and
 * finish, when the ongoing notification shows, and what happens with a stream that cannot be
 * opened.
 */
package au.edu.drarinex.msa.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import au.edu.drarinex.msa.AppTestSupport;
import au.edu.drarinex.msa.data.models.Presentation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/**
 * The podcast player as UnitsActivity starts it (the PRESENTATION extra), on a lecture synced from
 * the stand-in whose podcast link Robolectric's media player is told to play (10 minutes long).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    /**
     * The length is ten minutes in milliseconds. The 10 passed with it to MediaInfo is the
     * preparation delay in milliseconds.
     */
    private static final int LENGTH = 600000;
    private static final String INVALID_STATE = "robolectric.shadowMediaPlayer.invalidStateBehavior";

    private Presentation lecture;
    private ServiceController<AudioService> service;
    private ShadowNotificationManager notifications;

    @Before
    public void syncAndRegisterTheStream() {
        // a media player call in a wrong state fails as on a device
        System.setProperty(INVALID_STATE, "EMULATE");
        assertTrue(AppTestSupport.signInAndSync());
        lecture = Presentation.find("P-310101-02");
        ShadowMediaPlayer.addMediaInfo(source(), new ShadowMediaPlayer.MediaInfo(LENGTH, 10));
        service = Robolectric.buildService(AudioService.class).create();
        notifications = shadowOf((NotificationManager) AppTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void defaultInvalidStates() {
        // Clearing the property stops the setting from carrying over into other test classes.
        System.clearProperty(INVALID_STATE);
    }

    private DataSource source() {
        return DataSource.toDataSource(AppTestSupport.app(), Uri.parse(lecture.getPodcastLink()));
    }

    private void play(int bookmark, Duration listened) {
        lecture.setBookmark(bookmark);
        lecture.save();
        // The saved bookmark travels with the lecture in the PRESENTATION extra; startCommand
        // passes flags 0 and start id 1.
        service.withIntent(new Intent(AppTestSupport.app(), AudioService.class).putExtra("PRESENTATION", lecture)).startCommand(0, 1);
        // Advancing the shadow clock lets the player prepare and play for the given time.
        shadowOf(Looper.getMainLooper()).idleFor(listened);
    }

    private int bookmark() {
        // The bookmark is read back from the database, so it shows what the service saved rather
        // than the in-memory lecture.
        return Presentation.find(lecture.getGuid()).getBookmark();
    }

    @Test
    public void playbackResumesAtTheBookmarkUnderAnOngoingNotification() {
        play(120000, Duration.ofSeconds(1));
        assertTrue(service.get().isPlaying());
        assertTrue(service.get().getCurrentPosition() >= 120000);
        assertEquals(lecture.getGuid(), service.get().getCurrentPresentation().getGuid());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Week 4: Hash tables", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void stopAndDestroyKeepThePosition() {
        play(0, Duration.ofSeconds(5));
        int position = service.get().getCurrentPosition();
        service.get().stopPlayback();
        assertEquals(position, bookmark());
        assertTrue(notifications.getAllNotifications().isEmpty());

        play(position, Duration.ofSeconds(5));
        position = service.get().getCurrentPosition();
        service.destroy();
        assertEquals(position, bookmark());
    }

    @Test
    public void finishingResetsTheBookmarkAndRemovesTheNotification() {
        // Playback starts 2 s before the end. After 1 s the notification is still shown; the
        // further 5 s runs past the end.
        play(LENGTH - 2000, Duration.ofSeconds(1));
        assertFalse(notifications.getAllNotifications().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, bookmark());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void playAfterStopResumesAtTheStoppedPosition() {
        play(0, Duration.ofSeconds(5));
        service.get().stopPlayback();
        service.get().start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.get().isPlaying());
        assertTrue(service.get().getCurrentPosition() >= bookmark());
    }

    @Test
    public void aPodcastThatCannotBeOpenedPlaysNothing() {
        // Opening this source now throws an IOException, so the player never prepares.
        ShadowMediaPlayer.addException(source(), new IOException("unreachable"));
        play(0, Duration.ofSeconds(1));
        assertFalse(service.get().isPlaying());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
