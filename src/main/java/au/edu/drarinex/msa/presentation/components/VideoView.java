/*
 * Every constructor registers the view's own onPrepared with the platform view. The caller's
 * prepared listener is kept separately, so this class can capture the MediaPlayer first. Once
 * mediaPlayer is set on preparation, setOnSeekCompleteListener can attach a later listener
 * straight away.
 */
package au.edu.drarinex.msa.presentation.components;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform VideoView plus setOnSeekCompleteListener: the listener is handed to the media
 * player once it is prepared (before a pending seekTo runs), or at once when it already is.
 */
public class VideoView extends android.widget.VideoView
{
    /**
     * Null until the first preparation. After that it is never cleared, only replaced by the next
     * prepared player.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    public VideoView(Context context)
    {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        super.setOnPreparedListener(this::onPrepared);
    }

    private void onPrepared(MediaPlayer player)
    {
        mediaPlayer = player;
        if (onSeekCompleteListener != null) {
            // Attached before the caller's prepared listener runs, so any seek that listener
            // starts is already reported.
            player.setOnSeekCompleteListener(onSeekCompleteListener);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(player);
        }
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        // Only stored here. The platform listener slot stays on onPrepared, which forwards to this
        // listener.
        onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
    {
        onSeekCompleteListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(listener);
        }
    }
}
