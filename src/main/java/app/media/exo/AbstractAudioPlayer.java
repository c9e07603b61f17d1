/*
 * Base player engine that owns audio focus handling and the wiring of listeners, surfaces and a
 * lazily created PlaybackHelper, and leaves surface binding to subclasses. Subclasses call
 * updateAudioFocus to request or abandon focus; both paths run under a class-wide lock and then an
 * instance lock, and both store the platform result in audioFocusState. Focus callbacks from the
 * AudioManager go through focusChangeListener. It offers each change to an optional interceptor
 * before handleFocusChange pauses, resumes or ducks through the PlayerEngine methods. The listener
 * setters only store references in protected fields for subclasses to read.
 */
package app.media.exo;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.gson.stream.ChunkString;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.widget.subtitle.SubtitleController;
import com.solvilix.tools.media.widget.video.IVideoView;
import com.solvilix.tools.media.widget.video.VideoRenderer;

import controller.PlaybackController;
import loader.PlaybackHelper;
import eq.MediaLog;
import playback.AudioDebug;
import playback.AudioFocusInterceptor;
import audio.AudioRequest;
import engine.PlayerEngine;
import metadata.MetadataOutput;
import playback.DataSourceFactory;
import playback.Subscriptions;
import playback.AudioStreams;
import playback.FileSource;
import playback.MediaSourceListener;
import playback.PlaybackSource;
import playback.StatusListener;
import renderer.RenderListener;

import java.util.concurrent.atomic.AtomicInteger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AbstractAudioPlayer implements PlayerEngine {

    /**
     * Shared by every instance and incremented once per construction, so ids start at 1 and give
     * each player a distinct name suffix.
     */
    private static final AtomicInteger ID_COUNTER = new AtomicInteger();

    /**
     * Builder mode bits, which getStreamType tests for the 16, 32 and 64 flags.
     */
    private final int streamMode;
    protected final String name;
    protected final boolean flag;
    protected final boolean focusEnabled;
    private final Context context;
    protected final MediaPlayer player;
    protected final int type;
    protected final int instanceId;

    /**
     * Set when a transient loss interrupts active playback, so the next AUDIOFOCUS_GAIN resumes
     * only what the focus loss paused.
     */
    private boolean resumeAfterFocusLoss = false;
    /**
     * Holds the last requestAudioFocus result, or AUDIOFOCUS_NONE after abandoning. A granted
     * result equals AUDIOFOCUS_GAIN's platform value 1, which is what the early returns in
     * requestFocus and abandonFocus test.
     */
    private int audioFocusState = AudioManager.AUDIOFOCUS_NONE;
    private PlaybackHelper playbackHelper = null;
    /**
     * Built on the first request on API 26 and later and reused afterwards, including for
     * abandoning, so its gain type comes from the stream type seen at that first request.
     */
    private AudioFocusRequest audioFocusRequest;
    /**
     * Optional hook that can consume a focus change before the default handling runs.
     */
    private AudioFocusInterceptor focusInterceptor;
    protected StatusListener statusListener;
    protected RenderListener renderListener;
    protected PlaybackController playbackListener;
    protected SubtitleController subtitleView;
    protected MediaSourceListener eventListener;
    protected Subscriptions errorListener;
    protected DataSourceFactory infoListener;
    protected MetadataOutput metadataOutput;

    /**
     * The same listener instance is passed to both the request and the abandon calls, and below
     * API 26 abandonAudioFocus identifies the request by this instance.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            MediaLog.warn(new ChunkString(256)
                    .append("onAudioFocusChange: ").append(focusChange)
                    .append(", name: ").append(getName())
                    .burnAfterReading());
            // A true result from the interceptor means it handled the change, so no pause, resume
            // or ducking happens here.
            if (interceptFocusChange(focusChange)) {
                return;
            }
            handleFocusChange(focusChange);
        }
    };

    public AbstractAudioPlayer(MediaPlayer player, PlayerEngine.Options builder) {
        this.player = player;
        this.focusEnabled = builder.focusEnabled;
        this.context = builder.context;
        this.streamMode = builder.streamMode;

        this.instanceId = ID_COUNTER.incrementAndGet();
        // Example: a builder name of "audio" on the third constructed player yields the name
        // "audio3".
        this.name = builder.name + instanceId;
        this.type = builder.type;
        this.flag = builder.flag;

        MediaLog.debug("create " + player + ", id: " + name);
    }

    /**
     * Only releases focus this player currently holds, and resetting the state first makes a
     * second call return early. On API 26 and later, nothing is abandoned if no request was ever
     * built.
     */
    private synchronized void abandonFocus(AudioManager audioManager) {
        if (audioFocusState != AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }
        audioFocusState = AudioManager.AUDIOFOCUS_NONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                MediaLog.warn(new ChunkString(256)
                        .append("abandon focus, name: ").append(getName())
                        .burnAfterReading());
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
            return;
        }
        MediaLog.warn(new ChunkString(256)
                .append("below 26, abandon audio focus, name: ").append(getName())
                .burnAfterReading());
        audioManager.abandonAudioFocus(focusChangeListener);
    }

    /**
     * Creates the helper on first use from the stored context; release clears it, so a later call
     * builds a new one.
     */
    private synchronized PlaybackHelper getHelper() {
        if (playbackHelper == null) {
            playbackHelper = new PlaybackHelper(context);
        }

        return playbackHelper;
    }

    // Mode flags 16, 32 and 64 set on the builder win; otherwise the context decides.
    private int getStreamType() {
        // Flags are checked in this order, so a mode with both 16 and 64 set yields 16; with no
        // flag and no context the fallback is also 16.
        if (AudioSupport.hasFlag(streamMode, 16)) {
            return 16;
        }
        if (AudioSupport.hasFlag(streamMode, 32)) {
            return 32;
        }
        if (AudioSupport.hasFlag(streamMode, 64)) {
            return 64;
        }
        return context == null ? 16 : AudioStreams.defaultStreamType(context);
    }

    private boolean interceptFocusChange(int focusChange) {
        if (focusInterceptor == null) {
            return false;
        }
        return focusInterceptor.intercept(player, focusChange);
    }

    /**
     * Ducking is switched on only for AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK and off for every other
     * change. A transient loss records whether playback was running before it pauses, while a
     * permanent loss pauses and forgets, so a later gain does not restart it. Codes not listed in
     * the switch only change the ducking state.
     */
    private synchronized void handleFocusChange(int focusChange) {
        setDucking(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (resumeAfterFocusLoss) {
                    resumeAfterFocusLoss = false;
                    resume();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                resumeAfterFocusLoss = isPlaying();
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                resumeAfterFocusLoss = false;
                pause();
                break;
        }
    }

    private synchronized void requestFocus(AudioManager audioManager) {
        if (audioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
            return;
        }

        // Stream type 32 asks for full AUDIOFOCUS_GAIN; any other type asks for transient focus
        // that lets others duck.
        int focusGain = getStreamType() == 32 ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                // setWillPauseWhenDucked(true) makes the system deliver duck events to the
                // listener instead of lowering volume itself, and delayed focus gain is refused.
                audioFocusRequest = new AudioFocusRequest.Builder(focusGain)
                        .setOnAudioFocusChangeListener(focusChangeListener)
                        .setAudioAttributes(audioAttributes)
                        .setWillPauseWhenDucked(true)
                        .setAcceptsDelayedFocusGain(false)
                        .build();
            }
            if (AudioDebug.isDebugEnabled()) {
                MediaLog.debug("request audio focus, name:" + getName());
            }
            audioFocusState = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            if (AudioDebug.isDebugEnabled()) {
                MediaLog.debug("below 26, request audio focus, name: " + getName());
            }
            audioFocusState = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, focusGain);
        }
        MediaLog.warn(new ChunkString(256)
                .append("request audio focus result: ").append(audioFocusState)
                .append(", name: ").append(getName())
                .burnAfterReading());

        // Any result other than granted is fed to the focus listener as a permanent loss, so
        // playback pauses with no pending resume unless the interceptor consumes it.
        if (audioFocusState != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final String getName() {
        return name;
    }

    @Override
    public final void setPlaybackListener(@NonNull PlaybackController playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public final void setRenderListener(@Nullable RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void load(AudioRequest request, MediaSourceListener eventListener) {
        AudioSupport.load(this, request, eventListener);
    }

    @Override
    @Deprecated
    public final void setPlaybackSource(FileSource source) {
        // Forwards to setSource, so the same context and null checks apply.
        setSource(source);
    }

    @Override
    public final void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public final void setEventListener(MediaSourceListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final void addErrorListener(Subscriptions errorListener) {
        // Stores one listener, and each call replaces the previous one rather than adding to a
        // list.
        this.errorListener = errorListener;
    }

    @Override
    public final void setDataSourceFactory(DataSourceFactory infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public final void setMetadataOutput(@Nullable MetadataOutput metadataOutput) {
        this.metadataOutput = metadataOutput;
    }

    @Override
    public final void setAudioFocusInterceptor(AudioFocusInterceptor interceptor) {
        this.focusInterceptor = interceptor;
    }

    @Override
    public final void bindVideoView(IVideoView videoView) {
        VideoRenderer renderer = videoView.getRenderer();
        // Throws instead of waiting, since without a renderer no surface could ever arrive.
        if (renderer == null) {
            throw new IllegalArgumentException("can not bind renderer");
        }

        // Binding happens at once when the renderer already has a surface; otherwise the callback
        // binds on creation and clears the binding with nulls on destruction.
        final Surface surface = renderer.getSurface();
        if (surface != null) {
            bindSurface(surface, videoView);
            return;
        }

        renderer.setSurfaceCallback(new VideoRenderer.SurfaceCallback() {
            @Override
            public void onSurfaceCreated(Surface surface) {
                bindSurface(surface, videoView);
            }

            @Override
            public void onSurfaceDestroyed() {
                bindSurface(null, null);
            }
        });
    }

    @Override
    @CallSuper
    public void release() {
        // Releases and drops the lazily created helper; overriding subclasses must call this, as
        // @CallSuper marks.
        if (playbackHelper != null) {
            playbackHelper.release();
            playbackHelper = null;
        }
    }

    @Override
    public final void setSurface(@Nullable Surface surface) {
        // Binds a bare surface with no video view attached.
        bindSurface(surface, null);
    }

    protected final void updateAudioFocus(boolean involved) {
        // Stream type 16 turns focus handling off entirely.
        if (getStreamType() == 16) {
            MediaLog.warn(new ChunkString(256)
                    .append("disable audio focus, name: ").append(getName())
                    .burnAfterReading());
            return;
        }

        if (context == null) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            MediaLog.verbose("fetch audio manager failed, name: " + getName());
            return;
        }

        // The class-wide lock serializes requests and abandons across all player instances, and
        // each then takes its own instance lock.
        synchronized (AbstractAudioPlayer.class) {
            MediaLog.warn(new ChunkString(256)
                    .append("request audio focus: ").append(involved)
                    .append(", name: ").append(getName())
                    .burnAfterReading());
            if (!involved) {
                abandonFocus(audioManager);
            } else {
                requestFocus(audioManager);
            }
        }
    }

    public final void setSource(PlaybackSource source) {
        if (context == null) {
            return;
        }
        // Clearing the source on a player whose helper was never created does nothing, so a null
        // source never forces helper creation.
        if (playbackHelper == null && source == null) {
            return;
        }
        getHelper().setSource(source);
    }

    /**
     * Subclasses attach the surface to playback. Both arguments are null when the renderer's
     * surface is destroyed, and videoView is null when the surface comes through setSurface.
     */
    protected abstract void bindSurface(Surface surface, IVideoView videoView);

}
