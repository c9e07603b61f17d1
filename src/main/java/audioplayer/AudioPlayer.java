/*
 * Wraps a media player to play one AudioRequest at a time and passes its pause, completion, play,
 * error and seek events to one optional PlayerListener. play releases any earlier player, builds a
 * new one through the factory, installs an info hook that turns looping off, and starts playback
 * with a source listener that relays events; buffering events are dropped. The other controls act
 * on the current player and do nothing when there is none, as before the first play or after
 * release. The listener can be set or replaced at any time and is read when each event fires.
 */
package audioplayer;

import android.content.Context;

import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.tools.media.MediaPlayer;

import audio.AudioRequest;
import playback.DataSourceFactory;
import playback.MediaSourceListener;

public class AudioPlayer {
    /**
     * Kept only so that every call to play can build a fresh player from it.
     */
    private Context context;
    /**
     * Null before the first play and after release, which is why every control checks it first.
     */
    private MediaPlayer player;
    private PlayerListener listener;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when no listener is set, so events fired before setListener are lost.
     */
    private void notifyError() {
        PlayerListener l = listener;
        if (l != null) {
            listener.onError();
        }
    }

    private void notifyFinish() {
        PlayerListener l = listener;
        if (l != null) {
            listener.onFinish();
        }
    }

    private void notifyPause() {
        PlayerListener l = listener;
        if (l != null) {
            listener.onPause();
        }
    }

    private void notifySeek(long from, long to) {
        PlayerListener l = listener;
        if (l != null) {
            listener.onSeek(from, to);
        }
    }

    private void notifyStart() {
        PlayerListener l = listener;
        if (l != null) {
            listener.onStart();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isReady();
    }

    public boolean isPrepared() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The old player is released before a new one is built, so two players never run side by side
     * from this object.
     */
    public void play(AudioRequest request) {
        if (player != null) {
            player.release();
            player = null;
        }
        player = MediaPlayerFactory.create(context);

        // XXX 强制取消 loop play
        player.setDataSourceFactory(new DataSourceFactory() {

          @Override
          public boolean onInfo(MediaPlayer mediaPlayer, int i) {
            // Reads the player field when the callback runs, so it acts on whichever player is
            // current at that moment.
            player.setLooping(false);
            return true;
          }
        });

        player.play(request, new MediaSourceListener() {
            @Override
            public void onPause(AudioRequest source) {
                notifyPause();
            }

            @Override
            public void onComplete(AudioRequest source) {
                notifyFinish();
            }

            @Override
            public void onPlay(AudioRequest source) {
                notifyStart();
            }

            @Override
            public void onError(Throwable source) {
                notifyError();
            }

            @Override
            public void onBuffering(boolean value) {
            }

            @Override
            public void onSeek(long from, long to) {
                notifySeek(from, to);
            }
        });
        // The listener gets onStart as soon as playback is requested, and also whenever the source
        // reports onPlay.
        notifyStart();
    }

    /**
     * A second call finds the field null and does nothing.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    public void seekTo(long start) {
        if (player != null) {
            player.seek(start);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float volume) {
        if (player != null) {
            player.setPlaybackSpeed(volume);
        }
    }

    /**
     * Events carry no request; only seek passes its from and to positions.
     */
    public interface PlayerListener {
        void onError();

        void onFinish();

        void onPause();

        void onSeek(long start, long end);

        void onStart();
    }
}
