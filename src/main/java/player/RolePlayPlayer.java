/*
 * Drives two MediaPlayers: one for the lesson video and one for the user's recordings. prepare
 * starts the video and posts a 50 ms main-thread ticker. On each tick the ticker finds the clip
 * whose span holds the video position, mutes the video and starts that recording at the matching
 * offset. It stops the recording and restores the volume once the position leaves the span. The
 * same ticker renders the source's subtitle cue for the position. Completion, error, pause and
 * release stop the ticker; play restarts it.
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
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.widget.video.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a role play work: the lesson's video, and over it, in the spans of the user's lines, the
 * user's recordings (the video is silent there). The subtitle of the time shows on the subtitle
 * view.
 */
public class RolePlayPlayer {

    /** A recording and the span (ms) of the video it is heard in. */
    public static class AudioClip {
        public final String path;
        public final long start;
        public final long end;

        public AudioClip(String path, long start, long end) {
            this.path = path;
            this.start = start;
            this.end = end;
        }
    }

    private final MediaPlayer video;
    private final MediaPlayer audio;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SubtitleView subtitleView;
    /**
     * Holds a private copy, so later changes to the caller's list don't affect playback; it is
     * never null.
     */
    private List<AudioClip> clips = new ArrayList<>();
    private PlaybackSource source;
    /**
     * The clip whose recording is playing, or null; the video is muted whenever it is set.
     */
    private AudioClip playingClip;
    /**
     * True from prepare until an error; isIdle reports its opposite.
     */
    private boolean prepared;
    /**
     * Stays true until the next prepare; play after completion does not clear it.
     */
    private boolean completed;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long position = video.getPosition();
            followClips(position);
            // The subtitle is looked up only when a view and a source with subtitles exist; a null
            // cue renders nothing.
            if (subtitleView != null && source != null && source.getSubtitle() != null) {
                SubtitleCue cue = source.getSubtitle().cueAt(position);
                if (cue != null) {
                    subtitleView.render(cue);
                }
            }
            // The ticker reposts itself until removed, which only completion, error, pause and
            // release do; prepare and play remove it and post it again.
            handler.postDelayed(this, 50);
        }
    };

    public RolePlayPlayer(Activity activity) {
        video = new MediaPlayer(activity);
        audio = new MediaPlayer(activity);
    }

    public void setVideoView(VideoView view) {
        video.attachVideoView(view);
    }

    public void setSubtitleView(SubtitleView view) {
        subtitleView = view;
        video.attachSubtitleView(view);
    }

    public void setCurtainView(CurtainView view) {
        video.attachCurtain(view);
    }

    public void setControllerView(ControllerView view) {
        video.attachController(view);
    }

    public void setAudioClips(List<AudioClip> clips) {
        // A null list becomes an empty one, so the ticker never has to check for null.
        this.clips = clips != null ? new ArrayList<>(clips) : new ArrayList<AudioClip>();
    }

    /** Plays the video from its start, with the clips over it. */
    public void prepare(PlaybackSource source, final PlayerCallback callback) {
        this.source = source;
        prepared = true;
        completed = false;
        // A clip left from the previous run is stopped so it doesn't play over the new video, and
        // the volume goes back to full.
        stopClip();
        video.setVolume(1f);
        video.prepare(source, new PlayerCallback() {
            @Override
            public void onStart(PlaybackSource playbackSource) {
                if (callback != null) callback.onStart(playbackSource);
            }

            @Override
            public void onComplete(PlaybackSource playbackSource) {
                completed = true;
                stopClip();
                handler.removeCallbacks(ticker);
                if (callback != null) callback.onComplete(playbackSource);
            }

            @Override
            public void onError(Throwable error) {
                prepared = false;
                stopClip();
                handler.removeCallbacks(ticker);
                if (callback != null) callback.onError(error);
            }
        });
        // Removing before posting keeps exactly one ticker running.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /**
     * The first clip in list order whose half-open span [start, end) holds the position wins.
     * Example: a clip from 3000 to 6000 at video position 4200 starts its recording at 1200 ms.
     */
    private void followClips(long position) {
        AudioClip clip = null;
        for (AudioClip c : clips) {
            if (position >= c.start && position < c.end) {
                clip = c;
                break;
            }
        }
        // When the clip is the same as on the last tick, or there is still none, nothing changes,
        // so the recording isn't restarted every 50 ms.
        if (clip == playingClip) {
            return;
        }
        // Switching clips stops the old recording and unmutes the video before the new clip mutes
        // it again.
        stopClip();
        if (clip != null) {
            playingClip = clip;
            video.setVolume(0f);
            // The recording is prepared with no callback; the clip span, not the recording's own
            // end, decides when it stops.
            audio.prepare(new PlaybackSource.Builder().path(clip.path).build(), null);
            audio.play(Math.max(0, position - clip.start));
        }
    }

    private void stopClip() {
        if (playingClip != null) {
            audio.stop();
            playingClip = null;
            video.setVolume(1f);
        }
    }

    public boolean isIdle() {
        return !prepared;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void play() {
        // The video continues; any clip picks up again on the next tick.
        video.resume();
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        handler.removeCallbacks(ticker);
        // The clip is stopped outright rather than paused; after play, the ticker starts it again
        // at the offset matching the video position.
        stopClip();
        video.pause();
    }

    public void seekTo(long position) {
        // Dropping the clip lets the next tick start the right one at the new offset.
        stopClip();
        video.seekTo(position);
    }

    public void release() {
        handler.removeCallbacks(ticker);
        stopClip();
        video.release();
        audio.release();
    }
}
