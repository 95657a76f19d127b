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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The podcast player as UnitsActivity starts it (the PRESENTATION extra), on a lecture synced from
 * the stand-in whose podcast link Robolectric's media player is told to play (10 minutes long).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    private static final int LENGTH = 600000;

    private Presentation lecture;
    private ServiceController<AudioService> service;
    private ShadowNotificationManager notifications;

    @Before
    public void syncAndRegisterTheStream() {
        assertTrue(AppTestSupport.signInAndSync());
        lecture = Presentation.find("P-310101-02");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppTestSupport.app(), Uri.parse(lecture.getPodcastLink())),
                new ShadowMediaPlayer.MediaInfo(LENGTH, 10));
        service = Robolectric.buildService(AudioService.class).create();
        notifications = shadowOf((NotificationManager) AppTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void play(int bookmark, Duration listened) {
        lecture.setBookmark(bookmark);
        lecture.save();
        service.withIntent(new Intent(AppTestSupport.app(), AudioService.class).putExtra("PRESENTATION", lecture)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(listened);
    }

    private int bookmark() {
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
        play(LENGTH - 2000, Duration.ofSeconds(1));
        assertFalse(notifications.getAllNotifications().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, bookmark());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
