/*
 * Declares the controls, state queries and listener hooks an engine implements, plus Options, the
 * mutable settings an engine is built from. The two default methods reduce to other members:
 * addCallback goes through setEventListener and setLooping through setRepeatMode, so an
 * implementation need not override them.
 */
package engine;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.widget.video.IVideoView;

import audio.AudioRequest;
import controller.PlaybackController;
import metadata.MetadataOutput;
import playback.AudioFocusInterceptor;
import playback.DataSourceFactory;
import playback.FileSource;
import playback.MediaSourceListener;
import playback.StatusListener;
import playback.Subscriptions;
import renderer.RenderListener;

/**
 * The engine behind {@link MediaPlayer}: one implementation plays one request at a time.
 */
public interface PlayerEngine {

    /** Transfer statistics of the cache data sources are collected. */
    boolean ENABLE_CACHE = true;

    void play(AudioRequest request);

    void load(AudioRequest request);

    void load(AudioRequest request, MediaSourceListener listener);

    void resume();

    void pause();

    void stop();

    void release();

    void seek(long position);

    void setVolume(float volume);

    void setSpeed(float speed);

    float getSpeed();

    void setDucking(boolean duck);

    void setRepeatMode(MediaPlayer.RepeatMode mode);

    MediaPlayer.RepeatMode getRepeatMode();

    /**
     * May return null, so callers must check before using the request.
     */
    @Nullable
    AudioRequest getCurrentItem();

    long getDuration();

    long getPosition();

    boolean isReady();

    boolean isEnded();

    boolean isIdling();

    boolean isLoading();

    boolean isPlaying();

    void setStatusListener(StatusListener listener);

    void setEventListener(MediaSourceListener listener);

    void setPlaybackListener(PlaybackController listener);

    void setRenderListener(@Nullable RenderListener listener);

    void setAudioFocusInterceptor(AudioFocusInterceptor interceptor);

    void setPlaybackSource(FileSource source);

    void addErrorListener(Subscriptions listener);

    void setDataSourceFactory(DataSourceFactory factory);

    void setMetadataOutput(@Nullable MetadataOutput output);

    void bindVideoView(IVideoView videoView);

    void setSurface(@Nullable Surface surface);

    default void addCallback(MediaSourceListener callback) {
        // Goes through setEventListener, so the callback is registered exactly as that setter does
        // it in the implementation.
        setEventListener(callback);
    }

    default void setLooping(boolean looping) {
        // true maps to repeating the one item and false to no repeat; other repeat modes cannot be
        // set this way.
        setRepeatMode(looping ? MediaPlayer.RepeatMode.REPEAT_MODE_ONE : MediaPlayer.RepeatMode.REPEAT_MODE_OFF);
    }

    /** What a player is built with. */
    class Options {
        /**
         * The only field fixed at construction; every other field is public and may change after
         * an Options is made.
         */
        public final Context context;
        public boolean audioOnly;
        /** Renderer mode: 2 turns decoder fallback off, 4 turns it on with asynchronous queueing. */
        public int mode;
        /** The player sets its own audio attributes (media usage, music content). */
        public boolean audioFocus = true;
        /** Audio focus is kept across pause and completion. */
        public boolean focusEnabled;
        /** Focus flags: 16 no focus, 32 full focus, 64 transient focus. */
        public int streamMode;
        public String name = "player-";
        public int type;
        public boolean flag;
        public boolean cacheEnabled;
        public boolean cellularAssist;
        /**
         * Stays 0 until set; PlayerDefaults.getBufferSize and getMinBuffer give device-sized
         * values for this and minBuffer.
         */
        public int bufferSize;
        public int minBuffer;
        public String userAgent;

        public Options(Context context) {
            this.context = context;
        }

        public void setCacheEnabled(boolean enabled) {
            cacheEnabled = enabled;
        }

        public void setBufferSize(int size) {
            bufferSize = size;
        }

        public void setMinBuffer(int minBuffer) {
            this.minBuffer = minBuffer;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public void setAudioFocus(boolean use) {
            // Only bit 16 changes: with streamMode 32, false gives 48 and true gives 32 again, and
            // other bits are kept.
            streamMode = use ? streamMode & ~16 : streamMode | 16;
        }

        public void setCellularAssist(boolean enabled) {
            cellularAssist = enabled;
        }

        @Override
        public String toString() {
            // Leaves out context, name, type, flag, audioFocus and focusEnabled.
            return "Options{audioOnly=" + audioOnly + ", mode=" + mode + ", streamMode=" + streamMode
                    + ", cache=" + cacheEnabled + ", cellularAssist=" + cellularAssist + ", bufferSize=" + bufferSize
                    + ", minBuffer=" + minBuffer + ", userAgent=" + userAgent + '}';
        }
    }
}
