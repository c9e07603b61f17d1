/*
 * Plays one AudioRequest at a time and can limit playback to a range. playRange records the range,
 * seeks to its start and resumes; the seek callback then pauses and reports finish once a reported
 * seek position reaches the range end. Events go to one optional RangeListener together with their
 * request, and a null request suppresses the event. The controls act on the current player and do
 * nothing when there is none. play must come before playRange, or its seek and resume reach no
 * player and only the range is stored.
 */
package audioplayer;

import android.content.Context;

import androidx.annotation.Nullable;

import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.tools.media.MediaPlayer;

import audio.AudioRequest;
import playback.MediaSourceListener;

public class RangePlayer {
    private final Context context;
    private MediaPlayer player;
    private RangeListener listener;
    /**
     * Null until the first playRange; after that, only another playRange call replaces it.
     */
    private Range range;

    public RangePlayer(Context context) {
        this.context = context;
    }

    @Nullable
    public AudioRequest getSource() {
        // Returns null when no player exists.
        return player != null ? player.getCurrentItem() : null;
    }

    private void notifyError(AudioRequest source) {
        RangeListener l = listener;
        // The event is dropped when no listener is set or the request is null.
        if (l != null && source != null) {
            listener.onError(source);
        }
    }

    private void notifyFinish(AudioRequest source) {
        RangeListener l = listener;
        if (l != null && source != null) {
            listener.onFinish(source);
        }
    }

    private void notifyPause(AudioRequest source) {
        RangeListener l = listener;
        if (l != null && source != null) {
            listener.onPause(source);
        }
    }

    private void notifySeek(AudioRequest source, long from, long to) {
        RangeListener l = listener;
        if (l != null && source != null) {
            listener.onSeek2(source, from, to);
        }
    }

    private void notifyStart(AudioRequest source) {
        RangeListener l = listener;
        if (l != null && source != null) {
            listener.onStart(source);
        }
    }

    /**
     * Used as the data-source hook: each info callback turns looping off on the current player and
     * reports the info as handled.
     */
    private boolean onInfo(MediaPlayer mp, int i) {
        player.setLooping(false);
        return true;
    }

    public boolean isPrepared() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void play(AudioRequest source) {
        if (player != null) {
            player.release();
            player = null;
        }
        player = MediaPlayerFactory.create(context);

        // XXX 强制取消 loop play
        player.setDataSourceFactory((mp, i) -> onInfo(mp, i));

        player.play(source, new MediaSourceListener() {
            @Override
            public void onPause(AudioRequest source) {
                notifyPause(source);
            }

            @Override
            public void onComplete(AudioRequest source) {
                notifyFinish(source);
            }

            @Override
            public void onPlay(AudioRequest source) {
                notifyStart(source);
            }

            // The callback gives only a Throwable, so the error is reported with the request that
            // was passed to play.
            @Override
            public void onError(Throwable error) {
                notifyError(source);
            }

            @Override
            public void onBuffering(boolean value) {
            }

            @Override
            public void onSeek(long from, long to) {
                // The listener sees the seek before any finish caused by the range check below;
                // this source is the request that was passed to play.
                notifySeek(source, from, to);
                // finish 事件的派发
                Range range = RangePlayer.this.range;
                if (range != null) {
                    // Compares against the seek's from position. Example: range 2000 to 8000, a
                    // seek reported from 8000 pauses and reports finish, while one from 7999 does
                    // nothing.
                    if (range.end <= from) {
                        player.pause();
                        notifyFinish(source);
                    }
                }
            }
        });
        // The listener gets onStart as soon as playback is requested, and also whenever the source
        // reports onPlay.
        notifyStart(source);
    }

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

    /**
     * The range is stored before seeking, so the seek callback that follows already checks against
     * the new end.
     */
    public void playRange(long from, long to) {
        range = new Range(from, to);
        seekTo(from);
        resume();
    }

    public void seekTo(long start) {
        if (player != null) {
            player.seek(start);
        }
    }

    public void setListener(RangeListener listener) {
        this.listener = listener;
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setPlaybackSpeed(volume);
        }
    }

    public interface RangeListener {
        void onPause(AudioRequest source);

        void onStart(AudioRequest source);

        /** Each seek of the playing source; most listeners need only the other events. */
        default void onSeek2(AudioRequest source, long from, long to) {
        }

        void onError(AudioRequest source);

        void onFinish(AudioRequest source);
    }

    /**
     * Immutable pair of positions; the seek check reads only end.
     */
    public static class Range {
        public final long start;
        public final long end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
