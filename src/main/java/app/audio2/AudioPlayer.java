/*
 * Plays one AudioRequest at a time through a MediaPlayer that is built fresh on each play call,
 * with the mode string as its user agent, and forwards the media callbacks to an optional
 * PlaybackListener. The player field is the shared state: play replaces it, while completion,
 * error and release free it and set it to null, which makes isPlaying false. Each dispatch method
 * reads the listener field once into a local, so the null check and the call see the same listener
 * even if setListener runs in between.
 */
package app.audio2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.solvilix.tools.media.MediaPlayer;

import audio.AudioRequest;
import playback.MediaSourceListener;

public class AudioPlayer {

    private final Context context;

    private final String mode;

    private PlaybackListener listener;

    private MediaPlayer player;

    public AudioPlayer(Context context) {
        // The default mode "simple" becomes the player's user agent.
        this(context, "simple");
    }

    private void dispatchError() {
        final PlaybackListener listener = this.listener;
        if (listener != null) {
            listener.onError();
        }
    }

    private void dispatchFinish() {
        final PlaybackListener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    private void dispatchPause() {
        final PlaybackListener listener = this.listener;
        if (listener != null) {
            listener.onPause();
        }
    }

    private void dispatchSeek(long from, long to) {
        final PlaybackListener listener = this.listener;
        if (listener != null) {
            listener.onSeek(from, to);
        }
    }

    private void dispatchStart() {
        final PlaybackListener listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Pauses rather than releases, so the player stays held until release or the next play.
     */
    public void stop() {
        if (player != null) {
            player.pause();
        }
    }

    public void play(AudioRequest request) {
        // Any earlier player is released before the new one is built, so at most one player is
        // held.
        if (player != null) {
            player.release();
        }

        player = new MediaPlayer.Builder(context).setUserAgent(mode).build();
        player.play(request, new MediaSourceListener() {
            @Override
            public void onPause(AudioRequest request) {
                dispatchPause();
            }

            @Override
            public void onComplete(AudioRequest request) {
                // The finished player is freed and the field cleared before notifying, so the
                // listener already sees isPlaying return false.
                if (player != null) {
                    player.release();
                    player = null;
                }
                dispatchFinish();
            }

            @Override
            public void onPlay(AudioRequest request) {
                dispatchStart();
            }

            @Override
            public void onError(Throwable throwable) {
                if (player != null) {
                    player.release();
                    player = null;
                }
                dispatchError();
            }

            @Override
            public void onSeek(long from, long to) {
                dispatchSeek(from, to);
            }
        });
        dispatchStart();
    }

    public void release() {
        // A second call does nothing, because the field is null after the first.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public AudioPlayer(Context context, @NonNull String mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * These callbacks carry the media events without the request; onSeek passes its from and to
     * positions unchanged.
     */
    public interface PlaybackListener {

        void onError();

        void onFinish();

        void onPause();

        void onSeek(long from, long to);

        void onStart();
    }
}
