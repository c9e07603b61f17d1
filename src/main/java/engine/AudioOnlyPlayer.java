/*
 * An ExoMediaPlayer whose surface binding always passes null for both surface and view, so
 * whatever a caller hands in, no video output is attached.
 */
package engine;

import android.view.Surface;

import androidx.media3.common.util.UnstableApi;

import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.widget.video.IVideoView;

import app.media.exo.ExoMediaPlayer;

/**
 * The ExoPlayer engine for sound only: a video view or surface is never bound.
 */
@UnstableApi
public class AudioOnlyPlayer extends ExoMediaPlayer {

    public AudioOnlyPlayer(MediaPlayer mediaPlayer, PlayerEngine.Options options) {
        super(mediaPlayer, options);
    }

    @Override
    protected void bindSurface(Surface surface, IVideoView videoView) {
        super.bindSurface(null, null);
    }
}
