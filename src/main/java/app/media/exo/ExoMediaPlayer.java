/*
 * Adapts a Media3 ExoPlayer to the AbstractAudioPlayer contract and turns player state changes
 * into calls on the base class's info, render, event, status, playback and metadata listeners. The
 * constructor builds one player whose data sources come from a CacheController, then registers the
 * player listener and the transfer listener. Each load resets per-load state, wraps the request in
 * a UrlCursor, takes the first usable URL, can attach a per-key SimpleCache, and prepares the
 * player. While playing, a Runnable reposted on the main thread every tickIntervalMs reports
 * position, duration and subtitle cues. A network connection failure moves on to the cursor's next
 * URL; any other error, or running out of URLs, goes to the listeners.
 */
package app.media.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.annotation.RestrictTo;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.gson.stream.ChunkString;
import com.solvilix.base.http.cellular.NetworkTipManager;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.widget.video.IVideoView;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Util;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.extractor.DefaultExtractorsFactory;

import audio.AudioFiles;
import engine.PlayerEngine;
import playback.AudioDebug;
import audio.AudioRequest;
import cache.CacheController;
import eq.CellularTracker;
import eq.MediaLog;
import session.AudioSessions;

@UnstableApi
public class ExoMediaPlayer extends AbstractAudioPlayer {

    // --- Constants ---
    private static final long TIME_UNSET = -9223372036854775807L;

    // --- State ---
    private static volatile DatabaseProvider cacheDatabase;
    /**
     * Created once in the constructor and never replaced. Most methods check it for null, but
     * release, stop, bindSurface and updateProgress use it directly and rely on the constructor
     * having set it.
     */
    private ExoPlayer player2 = null;
    /**
     * Cleared at the end of release; play returns early while it is null, and reportError and
     * AudioSessions.release check it first.
     */
    private Context context3;

    /**
     * Runs the ProgressTicker on the main thread. stopTicking, reportError and onPlaybackStopped
     * call removeCallbacksAndMessages(null), which drops everything posted to this handler, not
     * only the ticker.
     */
    private final Handler mainHandler;
    /**
     * Acts as the DataSource.Factory for the player and for each load's media source factory, and
     * holds the SimpleCache chosen for the current load.
     */
    private final CacheController cacheController;
    private IVideoView videoView;
    private final ProgressTicker progressTicker;
    /**
     * Replaced on every load and null before the first one; getCurrentItem, seek and the listener
     * callbacks check it before they read the current request.
     */
    private UrlCursor urlQueue;

    /**
     * Period of the progress poll: 60 ms gives about 16 updates per second.
     */
    private int tickIntervalMs = 60;
    /**
     * Requested speed. applySpeed pushes it back to the player after pause, resume and stop
     * whenever the player's PlaybackParameters speed differs.
     */
    private float speed = 1.0f;
    /**
     * The last reported progress pair. updateProgress skips a callback while both values are
     * unchanged, and stop resets lastPosition so the next tick always reports.
     */
    private long lastPosition = TIME_UNSET;
    private long lastDuration = TIME_UNSET;

    /**
     * Only logs the user's choices from the cellular tip; it is registered in the constructor and
     * removed in release.
     */
    private final NetworkTipManager.OnNetworkTipListener networkTipListener = new NetworkTipManager.OnNetworkTipListener() {
        @Override
        public void onCellularAssistEnabled() {
            MediaLog.warn("User enabled cellular assist from tip dialog.");
        }

        @Override
        public void onNoMoreRemindSelected() {
            MediaLog.warn("User selected no more remind for cellular assist.");
        }

        @Override
        public void onTipDismissed() {
            // User dismissed tip, no action needed
        }
    };

    // 播放状态跟踪
    private boolean firstReadyReported = false;

    // 数据统计
    private long bytesTransferred = 0;
    private long bufferedBytes = 0;
    private long cachedBytes = 0;
    private long skippedBytes = 0;
    /**
     * Running network byte total per DataSpec: set to 0 at transfer start, added to on each chunk,
     * removed at transfer end.
     */
    private final ConcurrentHashMap<DataSpec, Long> bytesPerSpec = new ConcurrentHashMap<>();
    private final TransferListener cacheListener = new TransferListener() {
        @Override
        public void onBytesTransferred(DataSource upstream, DataSpec dataSpec, boolean isNetwork, int length) {
            // Counts only network reads with a positive length, so bytes served from the cache are
            // not added.
            if (isNetwork && length > 0) {
                bytesTransferred += length;
                // merge inserts the length when the key is absent and otherwise sums through
                // LongSumFunction; for example, start 0, then 4096, then 2048 gives 6144.
                bytesPerSpec.merge(dataSpec, (long) length, new LongSumFunction());
            }
        }

        @Override
        public void onTransferStart(DataSource upstream, DataSpec spec, boolean isNetwork) {
            if (isNetwork) {
                // put replaces any earlier total held for an equal DataSpec with 0.
                bytesPerSpec.put(spec, 0L);
            }
        }

        @Override
        public void onTransferEnd(DataSource upstream, DataSpec dataSpec, boolean isNetwork) {
            if (isNetwork) {
                // Removing the entry keeps the map from growing across transfers; the removed
                // total is dropped.
                Long total = bytesPerSpec.remove(dataSpec);
                if (total != null && total > 0) {
                    // the finished transfer is not reported
                }
            }
        }

        @Override
        public void onTransferInitializing(DataSource upstream, DataSpec dataSpec, boolean isNetwork) {
        }
    };

    // 事件监听器
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // infoListener gets every raw state code, including BUFFERING, before the branches
            // below.
            if (infoListener != null) infoListener.onInfo(player, playbackState);
            MediaLog.warn("player state: " + playbackState + ", name: " + name);
            // While buffering, only the loading and buffering flags are raised; the early return
            // skips the READY and ENDED/IDLE handling.
            if (isLoading()) {
                if (renderListener != null) renderListener.onLoading(true);
                if (eventListener != null) eventListener.onBuffering(true);
                return;
            }
            if (renderListener != null) renderListener.onLoading(false);
            if (eventListener != null) eventListener.onBuffering(false);
            if (playbackState == Player.STATE_READY) {
                // Sends play or pause to the listeners each time READY is reached, so every return
                // from buffering repeats that event.
                ExoMediaPlayer.this.onPlayWhenReadyChanged(player2.getPlayWhenReady());
                if (!firstReadyReported) {
                    firstReadyReported = true;
                    notifyReady();
                }
                // Reads the size again once READY, since the video size may only be known at this
                // point.
                updateVideoSize();
            }

            // Both ENDED and IDLE count as stopped. ExoPlayer goes to IDLE on stop() and on a
            // playback error, so both also lead to onComplete and onEnded.
            if (isEnded() || isIdling()) {
                onPlaybackStopped();
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // A size of zero, as reported for audio-only media, is not passed to the view or the
            // listener.
            if (videoView != null && videoSize.width > 0 && videoSize.height > 0) {
                videoView.setVideoSize(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
                if (statusListener != null) {
                    statusListener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
                }
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Forwards every playWhenReady change, whatever its reason, to the shared play/pause
            // notifier.
            ExoMediaPlayer.this.onPlayWhenReadyChanged(playWhenReady);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Errors go through the retry check before any listener hears about them.
            handlePlaybackError(error);
        }

        @Override
        public void onMetadata(Metadata metadata) {
            if (metadataOutput != null) metadataOutput.onMetadata(metadata);
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        }
    };

    // --- Lifecycle ---

    /**
     * Creates an ExoPlayer-based audio player with the specified configuration.
     *
     * @param mediaPlayer The MediaPlayer facade instance
     * @param config Player configuration
     */
    @OptIn(markerClass = UnstableApi.class)
    public ExoMediaPlayer(MediaPlayer mediaPlayer, PlayerEngine.Options config) {
        // The base constructor runs first; name, the listeners, focusEnabled and ENABLE_CACHE used
        // below come from AbstractAudioPlayer.
        super(mediaPlayer, config);

        // 初始化上下文和主线程
        this.context3 = config.context;
        this.mainHandler = new Handler(Looper.getMainLooper());

        // 初始化播放器
        NetworkTipManager.init(context3);
        // Registered on the shared NetworkTipManager instance; release removes it so the instance
        // does not keep this player.
        NetworkTipManager.getInstance().addListener(networkTipListener);
        this.cacheController = new CacheController(context3, mainHandler);
        // The player is built with cacheController as its data source factory and then handed back
        // to the same controller, so both refer to each other from here on.
        cacheController.attachPlayer(player2 = createExoPlayer(config.context, config.mode, cacheController));
        if (config.audioFocus) {
            // Passing false for handleAudioFocus keeps ExoPlayer from managing focus itself; focus
            // is requested and abandoned through updateAudioFocus instead.
            player2.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(2)
                    .build(), false);
        }
        progressTicker = new ProgressTicker();
        player2.addListener(playerListener);
        // Byte counting only happens when ENABLE_CACHE is set; otherwise cacheListener is never
        // attached.
        if (ENABLE_CACHE) this.cacheController.setCacheListener(cacheListener);
    }

    // --- 播放器实现 ---

    /**
     * @inheritDoc
     */
    @Override
    public void play(AudioRequest request) {
        // After release context3 is null, so play becomes a logged no-op.
        if (context3 == null) {
            MediaLog.info("play but context is null, name: " + name);
            return;
        }
        CellularTracker.trackPlayStart(context3);
        // load prepares the new source and resume sets playWhenReady and starts ticking; this
        // order starts playback once the source is READY.
        load(request);
        resume();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setVolume(float volume) {
        MediaLog.debug("volume " + volume + ", name: " + name);
        if (player2 != null) player2.setVolume(volume);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void load(AudioRequest request) {
        MediaLog.warn(new ChunkString(128)
                .append("prepare, name: ").append(name)
                .burnAfterReading());
        // 重置状态
        firstReadyReported = false;
        bytesTransferred = 0;
        bufferedBytes = 0;
        cachedBytes = 0;
        skippedBytes = 0;
        loadSource(request); // 加载音频源
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isReady() {
        // True only when READY and paused; a READY player that is playing reports isPlaying
        // instead.
        return player2 != null && player2.getPlaybackState() == Player.STATE_READY && !player2.getPlayWhenReady();
    }

    @Override
    @Nullable
    public AudioRequest getCurrentItem() {
        return urlQueue == null ? null : urlQueue.getItem();
    }

    /**
     * @inheritDoc
     */
    @Override
    public long getDuration() {
        try {
            if (player2 == null) return 0;

            // Returns -1 when no item is loaded, 0 with no player and 1 if the call throws.
            // ExoPlayer's C.TIME_UNSET, a negative value, comes through while the duration is
            // unknown.
            if (player2.getCurrentMediaItem() == null || player2.getCurrentMediaItem().equals(MediaItem.EMPTY)) return -1;

            return player2.getDuration();
        } catch (Throwable e) {
            MediaLog.info("get duration error: " + e + ", name: " + name);
            return 1;
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public long getPosition() {
        try {
            // With no player or only the empty item, the position is 0.
            if (player2 == null || Objects.equals(player2.getCurrentMediaItem(), MediaItem.EMPTY)) return 0;

            return player2.getCurrentPosition();
        } catch (Throwable e) {
            MediaLog.info("get position error: " + e + ", name: " + name);
            return 0;
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public MediaPlayer.RepeatMode getRepeatMode() {
        if (player2 == null) return MediaPlayer.RepeatMode.REPEAT_MODE_OFF;
        // Only REPEAT_MODE_ONE is recognised; a player in REPEAT_MODE_ALL reads back as OFF.
        return player2.getRepeatMode() == Player.REPEAT_MODE_ONE
                ? MediaPlayer.RepeatMode.REPEAT_MODE_ONE : MediaPlayer.RepeatMode.REPEAT_MODE_OFF;
    }

    /**
     * @inheritDoc
     */
    @Override
    public float getSpeed() {
        // Returns the requested speed field, not the speed the player is using now.
        return speed;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isEnded() {
        return player2 != null && player2.getPlaybackState() == Player.STATE_ENDED;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isIdling() {
        return player2 != null && player2.getPlaybackState() == Player.STATE_IDLE;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isLoading() {
        return player2 != null && player2.getPlaybackState() == Player.STATE_BUFFERING;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isPlaying() {
        return player2 != null && player2.getPlaybackState() == Player.STATE_READY && player2.getPlayWhenReady();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setDucking(boolean duck) {
        // Ducking sets the volume to 0.2 and un-ducking to 1.0, so any earlier setVolume level is
        // lost.
        setVolume(duck ? 0.2f : 1.0f);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setRepeatMode(MediaPlayer.RepeatMode mode) {
        if (player2 == null) return;
        // Comparing through getRepeatMode means a player in REPEAT_MODE_ALL that is asked for OFF
        // is left as it is.
        if (getRepeatMode() == mode) {
            MediaLog.debug("repeat mode do not need to changed, ignore, name: " + name);
            return;
        }
        // Any mode other than REPEAT_MODE_ONE becomes Player.REPEAT_MODE_OFF.
        int repeatMode = mode == MediaPlayer.RepeatMode.REPEAT_MODE_ONE ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF;
        player2.setRepeatMode(repeatMode);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void pause() {
        if (player2 != null) player2.setPlayWhenReady(false);
        // Stops the progress poll; audio focus is kept when focusEnabled is true and abandoned
        // otherwise.
        stopTicking(!focusEnabled);
        applySpeed();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void release() {
        // The base class releases its part first; this class's own listeners and timers are then
        // removed before the player is released.
        super.release();
        MediaLog.debug("release player, name: " + name);

        // 移除事件监听
        player2.removeListener(playerListener);
        stopTicking(true);
        // Also removes the ticker directly, though stopTicking has already cleared every callback
        // on this handler.
        mainHandler.removeCallbacks(progressTicker);

        // 移除缓存监听
        if (ENABLE_CACHE) {
            this.cacheController.setCacheListener(null);
            bytesPerSpec.clear();
        }

        // 移除网络监听
        try {
            NetworkTipManager.getInstance().removeListener(networkTipListener);
        } catch (Exception ignore) {
        }

        // 清理渲染监听器
        if (renderListener != null) {
            renderListener = null;
        }

        // 释放视频视图引用
        videoView = null;

        // 重置状态
        firstReadyReported = false;

        // Pausing here also abandons focus (stopTicking(!focusEnabled)) and pushes the requested
        // speed once more before the player is released.
        pause();

        // 释放播放器资源
        player2.release();

        // 释放缓存
        releaseCache();

        // 释放音频会话
        if (context3 != null) {
            // Guarded by context3, which is cleared just below, so the audio session is released
            // on the first release call only.
            AudioSessions.release();
        }

        context3 = null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void resume() {
        // Sets playWhenReady, starts the progress poll and requests audio focus; it does not
        // prepare, so a source must already be loaded.
        if (player2 != null) player2.setPlayWhenReady(true);
        startProgressTicking();
        applySpeed();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void seek(long position) {
        MediaLog.debug("seek " + position + ", name: " + name);
        // Negative positions, or a seek before any load, are ignored.
        if (player2 == null || urlQueue == null || position < 0) return;
        try {
            // Captured before any reload, because play changes the player's state.
            boolean idleOrEnded = isEnded() || isIdling();
            // A cached item that is ENDED or IDLE is loaded again through play, and the seek below
            // then applies to the new source.
            if (urlQueue.isCacheEnabled() && idleOrEnded) {
                MediaLog.warn("cache enable, current state need to reload: , name: " + name);
                play(urlQueue.getItem());
            }
            if (idleOrEnded) {
                MediaLog.warn("seek, attach listener, name: " + name);
                // Ticking was stopped when playback stopped, so it is started again to report the
                // new position.
                startProgressTicking();
            }
            player2.seekTo(position);
        } catch (Throwable e) {
            MediaLog.error("seek error: ", e);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setSpeed(float speed) {
        if (player2 == null) return;
        // A speed of zero or less throws, but only once a player exists; with no player the call
        // returns quietly.
        if (speed <= 0.0f) throw new IllegalArgumentException("invalid speed: " + speed);
        // Compares with the speed the player is using, not the field, so a speed the player
        // already has is not stored again.
        if (getPlaybackSpeed() == speed) {
            MediaLog.warn("speed do not need to change, ignore, name: " + name);
            return;
        }
        this.speed = speed;
        player2.setPlaybackParameters(new PlaybackParameters(speed));
    }

    /**
     * @inheritDoc
     */
    @Override
    public void stop() {
        MediaLog.debug("stop player, name: " + name);
        // Clears every pending callback and abandons focus; player2.stop() then moves the player
        // to IDLE, which leads to onPlaybackStopped through the listener.
        stopTicking(true);
        player2.stop();
        mainHandler.removeCallbacks(progressTicker);
        try {
            NetworkTipManager.getInstance().hideNetworkTip();
        } catch (Exception ignore) {
        }
        // 清除最后一次保存的时间
        if (lastPosition != TIME_UNSET) lastPosition = TIME_UNSET;
        applySpeed();
    }

    /**
     * Binds the video surface to the player for video playback.
     *
     * @param surface The surface to bind; nothing is bound if it is null or invalid
     * @param videoView The video view widget for aspect ratio control
     */
    @Override
    protected void bindSurface(Surface surface, IVideoView videoView) {
        // The old surface is cleared first, so a null or invalid surface leaves the player with no
        // surface.
        player2.clearVideoSurface();
        // 保存视频视图引用
        this.videoView = videoView;
        // 设置新表面
        if (surface != null && surface.isValid()) player2.setVideoSurface(surface);
        // 更新视频尺寸 (根据视频宽高调整包裹的界面宽高)
        updateVideoSize();
    }

    // --- Progress ticker ---

    private class ProgressTicker implements Runnable {
        @Override
        public void run() {
            // Reposts itself after every run, so the loop lasts until the handler's callbacks are
            // removed.
            updateProgress();
            mainHandler.postDelayed(this, tickIntervalMs);
        }
    }

    // --- Helper Methods ---

    /**
     * Applies the current playback speed to the player.
     */
    private void applySpeed() {
        // setSpeed returns early with no player or when the speeds already match, so this is safe
        // to call on every pause, resume and stop.
        if (getPlaybackSpeed() != speed) {
            setSpeed(speed);
        }
    }

    /**
     * Starts progress ticking for playback monitoring.
     */
    private void startProgressTicking() {
        // The first tick comes after one interval, and audio focus is requested at the same time.
        mainHandler.postDelayed(progressTicker, tickIntervalMs);
        // 媒体播放请求音频焦点
        updateAudioFocus(true);
    }

    /**
     * Stops progress ticking.
     *
     * @param abandonFocus Whether to abandon audio focus
     */
    private void stopTicking(boolean abandonFocus) {
        mainHandler.removeCallbacksAndMessages(null);
        // 播放请求取消音频焦点
        if (abandonFocus) updateAudioFocus(false);
    }

    // --- Private Methods ---

    /**
     * Takes URLs from the queue until a usable one is found and builds a media item for it.
     *
     * @return Media item builder, or null if no URL could be used
     */
    private MediaItem.Builder buildMediaItem() {
        // Takes URLs off the cursor until one can be used; every URL skipped is used up, so a
        // later retry starts after them.
        UrlCursor cursor = urlQueue;
        MediaItem.Builder builder = null;
        if (cursor != null && cursor.hasNextUrl()) {
            Uri uri = null;
            while (urlQueue.hasNextUrl()) {
                try {
                    String url = urlQueue.nextUrl();
                    // Empty entries and URLs that fail to parse are skipped without stopping the
                    // search.
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    uri = Uri.parse(url);
                } catch (Throwable e) {
                    MediaLog.error("parse uri failed", e);
                    continue;
                }
                if (AudioDebug.isDebugEnabled()) {
                    MediaLog.debug("try to check: " + uri.toString());
                }
                // Util.isLocalFileUri is true for URIs with no scheme or the file scheme; remote
                // URIs and /android_asset/ paths are taken at once, with no existence check.
                if (!Util.isLocalFileUri(uri) || uri.getPath().startsWith("/android_asset/")) {
                    break;
                }
                // 本地文件需要存在才可播放
                File file = new File(uri.getPath());
                // A local file is taken only if it exists; otherwise the loop tries the next URL.
                if (file.exists()) {
                    break;
                }
                MediaLog.verbose("file: " + file.getAbsolutePath() + ", is not exists, ignore");
            }
            if (uri == null) {
                MediaLog.info("can not found valid uri, name: " + name);
                return null;
            }
            builder = new MediaItem.Builder();
            MediaLog.debug("Selected valid URI: " + uri.toString() + ", name: " + name);
            builder.setUri(uri);
            // Matches only the full URI string, so it applies to asset paths with no scheme.
            if (uri.toString().startsWith("/android_asset/")) {
                builder.setMimeType("audio/mpeg");
            }
            AudioRequest item = urlQueue.getItem();
            // A MIME type set on the request overrides the asset default above.
            if (item != null && !TextUtils.isEmpty(item.getMimeType())) {
                builder.setMimeType(item.getMimeType());
            }
            return builder;
        }
        return builder;
    }

    /**
     * Loads the audio source with optional caching support.
     *
     * @param request Audio request configuration
     */
    private void loadSource(AudioRequest request) {
        // A new cursor per request discards the earlier request's URL position and cache flag.
        urlQueue = new UrlCursor(request);
        String cacheDir = request.getCacheDir();
        String cacheKey = request.getCacheKey();
        // The URL is chosen before the cache is set up, because the custom cache key below reads
        // the cursor's current URL.
        MediaItem.Builder builder = buildMediaItem();
        if (builder == null) {
            // 没有可播的媒体引用
            failNoMoreUrls();
            return;
        }
        // Each load gets a new factory over cacheController, so the SimpleCache chosen below is
        // used by this source.
        DefaultMediaSourceFactory mediaSource =
                new DefaultMediaSourceFactory(this.cacheController);
        // 设置缓存标记
        urlQueue.setCacheEnabled(false);
        // 设置缓存
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheDir)) {
            try {
                // Each cacheDir and cacheKey pair gets its own cache file, with no eviction and
                // with the shared database.
                File file = AudioFiles.cacheFile(cacheDir, cacheKey);
                SimpleCache cache =
                        new SimpleCache(file, new NoOpCacheEvictor(), getCacheDatabase(context3));
                cacheController.setCache(cache);
                builder.setCustomCacheKey(urlQueue.getUrl());
                urlQueue.setCacheEnabled(true);
            } catch (Throwable e) {
                MediaLog.error("enable cache error: ", e);
            }
        } else {
            MediaLog.warn(new ChunkString(256)
                    .append("disable cache")
                    .append(", name: ").append(name)
                    .burnAfterReading());
            // Without both a key and a directory, any cache from an earlier load is detached.
            cacheController.setCache(null);
        }
        // Setting the source and calling prepare starts loading; playback waits until resume sets
        // playWhenReady.
        player2.setMediaSource(mediaSource.createMediaSource(builder.build()));
        player2.prepare();
    }

    /**
     * Returns the shared cache database, creating it on first use.
     *
     * @param context Context used to create the database
     * @return Shared cache database
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static DatabaseProvider getCacheDatabase(Context context) {
        // Lazily created; every later call returns the same provider.
        if (cacheDatabase == null) {
            cacheDatabase = AudioSessions.database(context);
        }
        return cacheDatabase;
    }

    /**
     * Creates a new ExoPlayer instance with the given mode.
     *
     * @param context          Application context
     * @param mode             Player mode
     * @param dataSourceSource Data source factory for media loading
     * @return Configured ExoPlayer instance
     */
    @OptIn(markerClass = UnstableApi.class)
    private ExoPlayer createExoPlayer(Context context, int mode,
                                      DataSource.Factory dataSourceSource) {
        // Everything below uses the application context, so the player does not hold on to the
        // passed context.
        Context appContext = context.getApplicationContext();
        DefaultRenderersFactory factory = new DefaultRenderersFactory(appContext);
        // Mode 2 disables decoder fallback, mode 4 enables it and forces asynchronous MediaCodec
        // queueing, and any other mode keeps the renderer defaults.
        if (mode == 2) {
            factory.setEnableDecoderFallback(false);
        }
        if (mode == 4) {
            factory.setEnableDecoderFallback(true).forceEnableMediaCodecAsynchronousQueueing();
        }
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Constant bitrate seeking lets streams that have no seek table still seek, using a
        // position estimated from the bitrate.
        extractorsFactory.setConstantBitrateSeekingEnabled(true);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceSource, extractorsFactory);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(appContext);
        // Lets the track selector pick a track even when the renderers report they cannot fully
        // support it.
        trackSelector.setParameters(trackSelector.getParameters().buildUpon().setExceedRendererCapabilitiesIfNecessary(true).build());
        return new ExoPlayer.Builder(appContext)
                .setRenderersFactory(factory)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
    }

    /**
     * Gets the current playback speed from the player.
     *
     * @return Player's current playback speed
     */
    private float getPlaybackSpeed() {
        if (player2 == null) return 1.0f;
        PlaybackParameters parameters = player2.getPlaybackParameters();
        // Falls back to 1.0 when no player or parameters exist.
        return parameters == null ? 1.0f : parameters.speed;
    }

    /**
     * Notifies listeners that the player is ready for playback.
     */
    private void notifyReady() {
        // Called once per load, on the first READY after firstReadyReported was reset.
        if (statusListener != null) {
            statusListener.onReady();
        }
    }

    /**
     * Releases cache resources.
     */
    private void releaseCache() {
        // Frees the controller's cache resources as the last step before the audio session is
        // released.
        if (cacheController != null) {
            cacheController.release();  // 通知缓存控制器释放资源
        }
    }

    /**
     * Handles playback errors with optional retry logic.
     *
     * @param error Playback error that occurred
     */
    private void handlePlaybackError(PlaybackException error) {
        // A null error or one that is not retryable goes straight to the listeners.
        if (error == null || !isRetryableError(error)) {
            reportError(error);
        } else {
            retryWithNextUrl(error);
        }
    }

    /**
     * Checks if a playback error is retryable.
     *
     * @param error Playback error to check
     * @return True if the error can be retried with the next URL
     */
    private boolean isRetryableError(PlaybackException error) {
        // Only ERROR_CODE_IO_NETWORK_CONNECTION_FAILED counts as retryable; every other code,
        // including other network I/O errors, is reported.
        return error != null && error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED;
    }

    /**
     * Attempts playback with the next URL in the queue.
     *
     * @param error Original error that triggered the retry
     */
    private void retryWithNextUrl(PlaybackException error) {
        // With no URLs left, the listeners get the original error instead of the generic "no more
        // urls" one.
        if (urlQueue == null || !urlQueue.hasNextUrl()) {
            reportError(error);
            return;
        }

        MediaItem.Builder builder = buildMediaItem();
        if (builder == null) {
            failNoMoreUrls();
            return;
        }

        MediaItem mediaItem = builder.build();
        // setMediaItem goes through the factory built in createExoPlayer, and no custom cache key
        // is set on this retry.
        player2.setMediaItem(mediaItem);
        // Playback restarts with playWhenReady true, whatever the paused state was before the
        // error.
        player2.setPlayWhenReady(true);
        player2.prepare();
    }

    /**
     * Reports that playback failed because no more URLs are available.
     */
    private void failNoMoreUrls() {
        reportError(new IllegalArgumentException("no more urls can be played"));
    }

    /**
     * Reports a playback error to listeners and tracking systems.
     *
     * @param error The playback error to report
     */
    private void reportError(Throwable error) {
        // Tracks the failure only while context3 is set, so errors after release are not counted.
        MediaLog.error("render error", error);

        // 记录错误跟踪
        if (context3 != null) {
            CellularTracker.trackPlayFailed(context3);
        }

        // 通知错误监听器
        if (eventListener != null) eventListener.onError(error);
        if (errorListener != null) errorListener.onError(error);

        // 通知渲染监听器
        if (renderListener != null) renderListener.onError();

        // 清理定时器
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles play-when-ready changes and notifies listeners.
     *
     * @param playWhenReady Whether the player should start playing when ready
     */
    private void onPlayWhenReadyChanged(boolean playWhenReady) {
        // Both branches need urlQueue for the event listener, but playbackListener is told even
        // before any load.
        if (playWhenReady) {
            // 播放状态变化
            if (eventListener != null && urlQueue != null) eventListener.onPlay(urlQueue.getItem());
            if (this.playbackListener != null) this.playbackListener.onPlaying();
        } else {
            if (eventListener != null && urlQueue != null) eventListener.onPause(urlQueue.getItem());
            if (this.playbackListener != null) this.playbackListener.onPaused();
        }
    }

    /**
     * Handles playback stop events and cleans up resources.
     */
    private void onPlaybackStopped() {
        mainHandler.removeCallbacksAndMessages(null);
        // One last update so listeners see the final position before onComplete.
        updateProgress();
        // 停止回调
        if (eventListener != null && urlQueue != null) eventListener.onComplete(urlQueue.getItem());
        if (this.playbackListener != null) this.playbackListener.onEnded();
        if (subtitleView != null) {
            subtitleView.clear();
        }

        // Focus is abandoned only when focusEnabled is false, the same rule pause uses.
        if (!focusEnabled) updateAudioFocus(false);
    }

    /**
     * Updates playback progress and notifies listeners.
     */
    private void updateProgress() {
        Player player = player2;

        // Nothing is reported while only the empty item is loaded.
        if (Objects.equals(player.getCurrentMediaItem(), MediaItem.EMPTY)) {
            MediaLog.info("updateTimeline time line empty, name: " + name);
            return;
        }

        long pos = getPosition();
        long duration = getDuration();
        // Keeps a position past the end inside the duration: pos 30500 with duration 30000 is
        // reported as 30000.
        if (pos > duration && pos > 0 && duration > 0) {
            // 计数容错处理
            pos = duration;
        }
        // Skips negative values, such as C.TIME_UNSET while the duration is unknown or -1 when no
        // item is set.
        if (pos < 0 || duration < 0) {
            return;
        }

        // 上报进度前判断是否发生了改变
        if (pos == lastPosition && duration == lastDuration) {
            return;
        }

        // 记录最后一次播放进度
        lastPosition = pos;
        lastDuration = duration;

        // onSeek carries the periodic progress, not only user seeks.
        if (eventListener != null) eventListener.onSeek(pos, duration);

        // 刷新字幕
        if (urlQueue != null && subtitleView != null) {
            // Shows the subtitle cue for the reported position, which may be clamped.
            subtitleView.show(urlQueue.getSubtitleCue(pos));
        }

        // 刷新播放器进度
        if (this.playbackListener != null) this.playbackListener.onProgress(pos, duration);
    }

    /**
     * Updates the video view size based on video dimensions.
     */
    private void updateVideoSize() {
        if (videoView == null) return;

        // 空闲或播放结束时不更新视频宽高
        if (isIdling() || isEnded()) return;

        VideoSize videoSize = player2.getVideoSize();
        int width = videoSize.width;
        int height = videoSize.height;
        float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        // A zero width or height, as reported for audio-only media, leaves the view unchanged.
        if (width > 0 && height > 0) {
            videoView.setVideoSize(width, height, pixelWidthHeightRatio);
        }
    }
}
