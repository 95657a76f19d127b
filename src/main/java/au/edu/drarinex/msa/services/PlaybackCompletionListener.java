/*
 * Forwards MediaPlayer completion events to AudioService.onPlaybackCompleted. Instances come only
 * from forService, and the service reference is fixed at construction.
 */
package au.edu.drarinex.msa.services;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioService service;

    private PlaybackCompletionListener(AudioService service) {
        this.service = service;
    }

    public static MediaPlayer.OnCompletionListener forService(AudioService service) {
        return new PlaybackCompletionListener(service);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        service.onPlaybackCompleted(mediaPlayer);
    }
}
