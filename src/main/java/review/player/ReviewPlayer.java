/*
 * Plays audio clips one at a time through a MediaPlayer and reports loading, playing and idle
 * states to registered PlayerListener objects. enqueue adds clips to a FIFO list. playNext takes
 * the head, and play replaces any existing player with a new one whose completion callback pulls
 * the next clip unless recording is set. playerPlaying toggles recording and restarts the queue
 * when a recording ends. stop halts the current player but keeps it, while release also drops it.
 */
package review.player;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.stream.ChunkString;
import com.solvilix.tools.media.MediaPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import logging.Logger;

import audio.AudioRequest;
import playback.MediaSourceListener;

public class ReviewPlayer {

    private final Context context;
    private final List<PlayerListener> listeners = new ArrayList<>();
    /**
     * offer appends at the tail and poll takes from the head, so clips play in the order they were
     * enqueued.
     */
    private final LinkedList<PendingPlay> pending = new LinkedList<>();

    /**
     * Null until the first play, replaced on each play, and set back to null only by release.
     */
    private MediaPlayer player;
    private boolean muted = false;
    // Set while the microphone records: queued clips wait instead of sounding into the recording.
    private boolean recording = false;

    public static ReviewPlayer create(Context context) {
        return new ReviewPlayer(context);
    }

    private ReviewPlayer(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * 取消队列中所有等待播放的音频
     */
    public void clearQueue() {
        // The clip that is already playing is not touched.
        pending.clear();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            // Applied to the current player at once; players built later pick up the flag in play.
            player.setVolume(muted ? 0 : 1);
        }
    }

    public void enqueue(String path, AudioRequest source, float speed) {
        pending.offer(new PendingPlay(path, source, speed));
        // Starts at once only when nothing would be cut off: no player yet, or the player has
        // ended, is idle or is ready. For example, enqueue A with no player and A plays. Enqueue B
        // while A plays and B waits until A's onComplete.
        if (!recording && (player == null || player.isEnded() || player.isIdling() || player.isReady())) {
            playNext();
        }
    }

    /**
     * Told by the chat screen when its recording starts (true) and ends (false); the clips queued
     * meanwhile start once it ends.
     */
    public void playerPlaying(boolean recording) {
        this.recording = recording;
        // Ending a recording restarts the queue only if the current player is neither playing nor
        // loading. Starting one only sets the flag and does not stop a clip that is already
        // playing.
        if (!recording && (player == null || !player.isPlaying() && !player.isLoading())) {
            playNext();
        }
    }

    public void logEvent(String event) {
        Logger.log("ReviewPlayer", event);
    }

    /** Stops what plays and drops what waits. */
    public void playerStopAll() {
        clearQueue();
        // The player is stopped but kept; only release drops it.
        stop("stop_all");
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @SuppressLint("RestrictedApi")
    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer.Builder(context).build();
        // handleStatus is installed here and sets looping by the status it receives.
        player.setDataSourceFactory(ReviewPlayer::handleStatus);
        return player;
    }

    public void play(String path, AudioRequest source, float speed) {
        // Fully tears down the previous player before building the next one, so at most one player
        // exists. The path argument is used only in this log line.
        if (player != null) {
            Logger.log("ReviewPlayer", "__reset__:" + path);
            player.setLooping(false);
            player.stop();
            player.release();
        }

        // Listeners hear onLoading for the new source before the player exists.
        notifyLoading(source);

        player = createPlayer();
        player.setPlaybackSpeed(speed);
        // onPlay is mapped to listeners' onCompleted, which this class uses as the playing state,
        // as addListener does. Pause, completion and error map to onIdle.
        player.addCallback(new MediaSourceListener() {
            @Override
            public void onPause(AudioRequest request) {
                notifyIdle(request);
            }

            @Override
            public void onComplete(AudioRequest request) {
                notifyIdle(request);
                // While recording, the queue halts after this clip until playerPlaying(false)
                // resumes it.
                if (!recording) {
                    playNext();
                }
            }

            @Override
            public void onPlay(AudioRequest request) {
                notifyCompleted(request);
            }

            @Override
            public void onError(Throwable error) {
                // Reports the source passed to play, because this callback carries only the error
                // and no request.
                notifyIdle(source);
            }

            @Override
            public void onSeek(long position, long duration) {
            }
        });
        // Reapplies the stored mute state so that a muted player stays silent when the clip
        // changes.
        player.setVolume(muted ? 0 : 1);
        player.setItem(source);
    }

    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            this.listeners.add(listener);
        }

        // The added listener gets the current state at once, even if it was already registered.
        // With no player it gets onIdle(null). Otherwise it gets onCompleted while playing,
        // onLoading while loading, and onIdle with the current item in any other state.
        if (player == null) {
            listener.onIdle(null);
        } else if (player.isPlaying()) {
            listener.onCompleted(player.getCurrentItem());
        } else if (player.isLoading()) {
            listener.onLoading(player.getCurrentItem());
        } else {
            listener.onIdle(player.getCurrentItem());
        }
    }

    public void removeListener(PlayerListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
            // The removed listener gets a final onIdle(null) after it leaves the list.
            listener.onIdle(null);
        }
    }

    public void stop(String reason) {
        stopPlayback(reason, false);
    }

    public void release() {
        stopPlayback("__release__", true);
    }

    /**
     * Returns without playing when the queue is empty; the null check after poll covers the same
     * case.
     */
    private void playNext() {
        if (pending.isEmpty()) {
            return;
        }
        PendingPlay item = pending.poll();
        if (item == null) {
            return;
        }
        play(item.path, item.source, item.speed);
    }

    private void notifyIdle(AudioRequest audio) {
        for (PlayerListener listener : listeners) {
            listener.onIdle(audio);
        }
    }

    private void notifyLoading(AudioRequest audio) {
        for (PlayerListener listener : listeners) {
            listener.onLoading(audio);
        }
    }

    private void notifyCompleted(AudioRequest audio) {
        for (PlayerListener listener : listeners) {
            listener.onCompleted(audio);
        }
    }

    /**
     * Statuses 0 to 4 turn looping off and any other value turns it on; the method always returns
     * true.
     */
    private static boolean handleStatus(MediaPlayer player, int status) {
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                player.setLooping(false);
                break;
            default:
                player.setLooping(true);
        }
        return true;
    }

    /**
     * Pauses, then stops the current player. Only when release is true is the player also released
     * and the field cleared, so a later play builds a fresh one.
     */
    private synchronized void stopPlayback(String reason, boolean release) {
        Logger.log("ReviewPlayer", new ChunkString(256)
                .append("stop, reason: ")
                .append(reason)
                .burnAfterReading()
        );
        //stop sound
        if (player != null) {
            player.pause();
            player.stop();
        }
        //release player
        if (release && player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * onCompleted is sent while a clip plays, from onPlay and addListener, not when it ends.
     * onIdle covers pause, completion, error and removal.
     */
    public interface PlayerListener {

        default void onLoading(AudioRequest audio) {
        }

        void onCompleted(AudioRequest audio);

        void onIdle(AudioRequest audio);

        default void onError(AudioRequest audio) {
        }
    }

    /**
     * Holds one enqueue call's arguments until playNext passes them to play.
     */
    private static class PendingPlay {
        private final String path;
        private final AudioRequest source;
        private final float speed;

        public PendingPlay(String path, AudioRequest source, float speed) {
            this.path = path;
            this.source = source;
            this.speed = speed;
        }
    }
}
