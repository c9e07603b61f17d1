/*
 * Wraps one MediaPlayer for section playback. playSection or playRange only records the start, end
 * and callback. play prepares the source once, hands the player the section start, and posts a 50
 * ms watcher on the main thread. The watcher reports onStart once the player is playing, then
 * onProgress measured from the section start. When the position reaches the end it calls
 * finishSection, which pauses the player, restores the mode's volume and reports onComplete.
 * setSource must come before play; stop forces a fresh prepare on the next play.
 */
package player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.media.PlayerCallback;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.controller.ControllerView;
import com.solvilix.tools.media.widget.video.VideoView;

/**
 * Plays sections of a lesson's video: a section runs from its start to its end (ms) and then
 * pauses. Mode 0 plays with sound, mode 1 without (the user's own recording plays over it); a
 * section played for recording is silent too.
 */
public class PlayerController {

    /** What a played section reports; each callback does nothing unless overridden. */
    public abstract static class RecordingCallback {
        public void onStart() {
        }

        /** Milliseconds played of the section. */
        public void onProgress(long progress) {
        }

        public void onComplete() {
        }
    }

    private final MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackSource source;
    /**
     * Set before prepare is called, so repeated play calls prepare only once; setSource, stop and
     * a prepare error clear it.
     */
    private boolean prepared;
    private long sectionStart;
    /**
     * -1 means no end is marked. Any value from 0 up makes the watcher call finishSection once the
     * position reaches it.
     */
    private long sectionEnd = -1;
    private RecordingCallback sectionCallback;
    /**
     * Whether onStart has fired for the current section; playSection resets it.
     */
    private boolean started;
    /**
     * Kept so finishSection can restore the volume after playForRecording has muted the player.
     */
    private int mode;

    private final Runnable watcher = new Runnable() {
        @Override
        public void run() {
            // With neither a callback nor an end there is nothing to watch, so the watcher stops
            // reposting itself.
            if (sectionCallback == null && sectionEnd < 0) {
                return;
            }
            long position = player.getPosition();
            if (!started && player.isPlaying()) {
                started = true;
                if (sectionCallback != null) {
                    sectionCallback.onStart();
                }
            }
            if (started && sectionCallback != null) {
                // Progress counts from the section start and never goes negative. Example: start
                // 2000 and position 3500 report 1500; a position before the start reports 0.
                sectionCallback.onProgress(Math.max(0, position - sectionStart));
            }
            // Example: a section from 2000 to 5000 ends on the first tick at 5000 or later, so it
            // can overrun by up to one 50 ms tick.
            if (sectionEnd >= 0 && position >= sectionEnd) {
                finishSection();
                return;
            }
            handler.postDelayed(this, 50);
        }
    };

    public PlayerController(Activity activity) {
        player = new MediaPlayer(activity);
    }

    public void setVideoView(VideoView view) {
        player.attachVideoView(view);
    }

    public void setSubtitleView(SubtitleView view) {
        player.attachSubtitleView(view);
    }

    public void setControllerView(ControllerView view) {
        player.attachController(view);
    }

    public void setCurtainView(CurtainView view) {
        player.attachCurtain(view);
    }

    /**
     * A new source needs a fresh prepare on the next play.
     */
    public void setSource(PlaybackSource source) {
        this.source = source;
        this.prepared = false;
    }

    /**
     * Mode 1 mutes the player; any other value plays at full volume.
     */
    public void setMode(int mode) {
        this.mode = mode;
        player.setVolume(mode == 1 ? 0f : 1f);
    }

    /** Marks the section from start to end; play() starts it. */
    public void playSection(long start, long end, RecordingCallback callback) {
        // Any section still marked is closed first, so its callback gets onComplete before the new
        // one replaces it.
        finishSection();
        sectionStart = start;
        sectionEnd = end;
        sectionCallback = callback;
        started = false;
    }

    /**
     * Behaves exactly like playSection.
     */
    public void playRange(long start, long end, RecordingCallback callback) {
        playSection(start, end, callback);
    }

    /** Plays the marked section silently, while the user records over it. */
    public void playForRecording() {
        // The mute lasts until finishSection restores the mode's volume through setMode.
        player.setVolume(0f);
        play();
    }

    public void play() {
        if (source == null) {
            return;
        }
        if (!prepared) {
            prepared = true;
            player.prepare(source, new PlayerCallback() {
                @Override
                public void onComplete(PlaybackSource playbackSource) {
                    // Reaching the end of the source closes the section as if its end had been
                    // reached.
                    finishSection();
                }

                @Override
                public void onError(Throwable error) {
                    // Clearing prepared lets the next play try the prepare again.
                    prepared = false;
                    finishSection();
                }
            });
        }
        // The player always gets sectionStart, which is 0 until a section is marked.
        player.play(sectionStart);
        // Removing before posting keeps a single watcher running, however often play is called.
        handler.removeCallbacks(watcher);
        handler.post(watcher);
    }

    public void pause() {
        // The section stays marked, so a later play resumes watching for the same end.
        handler.removeCallbacks(watcher);
        player.pause();
    }

    public void stop() {
        // Closes the section first, which reports onComplete, before stopping the player.
        finishSection();
        player.stop();
        prepared = false;
    }

    public void release() {
        handler.removeCallbacks(watcher);
        // The callback is dropped without getting onComplete.
        sectionCallback = null;
        player.release();
    }

    /**
     * The callback is read and both fields are cleared before the callback runs. A second call, or
     * one made from inside onComplete, therefore finds no section, and a section marked inside
     * onComplete is not wiped. When no end was marked (-1), nothing is paused and the callback is
     * dropped without onComplete.
     */
    private void finishSection() {
        handler.removeCallbacks(watcher);
        RecordingCallback callback = sectionCallback;
        boolean wasSection = sectionEnd >= 0;
        sectionCallback = null;
        sectionEnd = -1;
        if (wasSection) {
            player.pause();
            // Restores the mode's volume after playForRecording has muted it.
            setMode(mode);
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
