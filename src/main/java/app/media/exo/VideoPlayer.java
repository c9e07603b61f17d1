/*
 * Plays an AudioRequest through a Media3 ExoPlayer, trying the request's URLs in order through a
 * UrlCursor. load builds a media item from the next usable URL and prepares it paused, and play
 * adds resume. playerListener turns ExoPlayer state, size, error and metadata callbacks into the
 * inherited listeners. A player error with code 2001 retries with the next URL, while other errors
 * or an exhausted list go to notifyError. While playing, ProgressTicker reposts itself on the
 * main-thread handler to push position, duration and subtitle cues, and pause, stop, errors and
 * playback end cancel it.
 */
package app.media.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.annotation.RestrictTo;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.google.gson.stream.ChunkString;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.widget.video.IVideoView;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import androidx.media3.common.Metadata;
import engine.PlayerEngine;
import playback.AudioDebug;
import session.AudioSessions;
import audio.AudioFiles;
import cache.CacheController;
import audio.AudioRequest;
import eq.CellularTracker;
import eq.MediaLog;

@UnstableApi
public class VideoPlayer extends AbstractAudioPlayer {
    /**
     * Runs the progress ticker on the main looper and is also handed to CacheController; removing
     * its callbacks is how ticking stops.
     */
    private final Handler mainHandler;
    private final ExoPlayer exoPlayer;
    /**
     * Serves as the DataSource.Factory for every media source and receives the per-item
     * SimpleCache chosen in buildMediaSource.
     */
    private final CacheController cacheFactory;
    private final ProgressTicker progressTicker;
    /**
     * A single DatabaseProvider shared by all instances, created on first use by getCache.
     */
    private static volatile DatabaseProvider sharedCache;

    /**
     * Replaced on every load and nulled by release, which is why callbacks check it for null.
     */
    private UrlCursor urlCursor;

    // settings
    private int updateIntervalMs = 60;
    private Context context;
    private float speed = 1.0f;

    // states
    private long lastPosition = -Long.MAX_VALUE;
    /**
     * Together with lastPosition, starts at -Long.MAX_VALUE so the first tick always reports; load
     * resets both to 0.
     */
    private long lastDuration = -Long.MAX_VALUE;
    private boolean firstFrameShown = false;
    private IVideoView videoView;

    // 缓存统计
    private long totalBytesLoaded = 0;
    private long cachedBytes = 0;
    private long networkBytes = 0;
    private long skippedBytes = 0;

    // 每个数据规格已传输的字节数
    private final ConcurrentHashMap<DataSpec, Long> cachedBytesPerSpec = new ConcurrentHashMap<>();

    // 缓存传输监听器
    private final TransferListener cacheListener = new TransferListener() {
        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            // Only network transfers are counted; a start opens a zero counter for the spec,
            // replacing any earlier count for an equal spec.
            if (!isNetwork) return;
            // 开始新的数据传输，重置计数
            cachedBytesPerSpec.put(dataSpec, 0L);
        }

        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            // Zero or negative chunk sizes are ignored; each positive chunk goes into
            // totalBytesLoaded, which load resets, and into the spec's counter.
            if (!isNetwork || bytesTransferred <= 0) return;

            // 累计传输字节数
            totalBytesLoaded += bytesTransferred;

            // merge creates the entry if no start was seen for this spec, so the per-spec count is
            // never lost.
            cachedBytesPerSpec.merge(dataSpec, (long) bytesTransferred, Long::sum);
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            if (!isNetwork) return;

            // 传输完成，清除该数据规格的统计
            cachedBytesPerSpec.remove(dataSpec);
        }

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
            // intentionally ignored
        }
    };

    /**
     * Added once in the constructor; load detaches it only while stopping an old item.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (infoListener != null) infoListener.onInfo(player, playbackState);
            MediaLog.warn("player state: " + playbackState + ", name: " + name);
            // Buffering reports loading to both listeners and returns, so the READY and end
            // handling below runs only for other states.
            if (isLoading()) {
                if (renderListener != null) {
                    renderListener.onLoading(true);
                }
                if (eventListener != null) {
                    eventListener.onBuffering(true);
                }
                return;
            }

            if (renderListener != null) {
                renderListener.onLoading(false);
            }

            if (eventListener != null) {
                eventListener.onBuffering(false);
            }

            // On READY, the current playWhenReady is re-announced as play or pause. The
            // first-frame callback fires once per instance, since firstFrameShown is not reset in
            // this class, and the view size is refreshed.
            if (playbackState == Player.STATE_READY) {
                VideoPlayer.this.onPlayWhenReadyChanged(exoPlayer.getPlayWhenReady());
                if (!firstFrameShown) {
                    firstFrameShown = true;
                    notifyRenderedFirstFrame();
                }
                updateVideoSize();
            }

            // ENDED and IDLE both count as the end; IDLE also follows exoPlayer.stop(), so
            // stopping runs onPlaybackEnded unless this listener is detached.
            if (isEnded() || isIdling()) {
                onPlaybackEnded();
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (videoView == null) {
                return;
            }
            // Zero sizes are dropped so the view keeps its last known size.
            if (videoSize.width > 0 && videoSize.height > 0) {
                videoView.setVideoSize(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);

                if (statusListener != null) {
                    statusListener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio);
                }
            }

        }

        @Override
        public void onPlayerError(PlaybackException error) {
            VideoPlayer.this.onPlayerError(error);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason) {
            VideoPlayer.this.onPlayWhenReadyChanged(playWhenReady);
        }

        @Override
        public void onMetadata(Metadata metadata) {
            if (metadataOutput != null) {
                metadataOutput.onMetadata(metadata);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // intentionally ignored
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // intentionally ignored
        }
    };

    @OptIn(markerClass = UnstableApi.class)
    public VideoPlayer(MediaPlayer delegate, PlayerEngine.Options builder) {
        super(delegate, builder);
        context = builder.context;
        mainHandler = new Handler(Looper.getMainLooper());

        cacheFactory = new CacheController(builder.context, mainHandler);
        // The same CacheController instance goes to createPlayer as the data source factory.
        exoPlayer = createPlayer(builder.context, builder.mode, cacheFactory);

        // The attributes are applied with handleAudioFocus false, so ExoPlayer does not manage
        // focus; focus goes through updateAudioFocus.
        if (builder.audioFocus) {
            exoPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(1)
                    .setContentType(2)
                    .build(), false);
        }

        progressTicker = new ProgressTicker();

        // notice audio status
        exoPlayer.addListener(playerListener);

        // 添加传输监听器
        if (ENABLE_CACHE) {
            cacheFactory.setCacheListener(cacheListener);
        }
    }


    /**
     * Re-applies the stored speed when the player's current speed differs. For example, a stored
     * 1.5 against a player at 1.0 calls setSpeed(1.5).
     */
    private void syncSpeed() {
        float speed = this.getPlayerSpeed();
        if (speed != this.speed) {
            this.setSpeed(this.speed);
        }
    }

    /**
     * Posts the first tick, which then reposts itself until mainHandler's callbacks are removed;
     * it also requests audio focus.
     */
    private void startProgressUpdates() {
        mainHandler.postDelayed(progressTicker, updateIntervalMs);
        updateAudioFocus(true);
    }

    // builds a media item from the next playable url
    private MediaItem buildMediaSource() {
        // Returns null without touching the cache when the cursor is missing or already exhausted.
        if (urlCursor == null || !urlCursor.hasNextUrl()) {
            MediaLog.info("buildMediaSource: no more urls can be played, name: " + name);
            return null;
        }

        Uri uri = null;

        // Consumes URLs until one parses and, if it is a local file outside /android_asset/,
        // exists. Each call resumes after the last consumed URL, which lets retryWithNextUrl move
        // forward. For example, with a missing local file followed by an http URL, the second is
        // chosen.
        while (urlCursor.hasNextUrl()) {
            try {
                uri = Uri.parse(urlCursor.nextUrl());
            } catch (Throwable ex) {
                MediaLog.error("parse uri failed", ex);
                continue;
            }

            if (AudioDebug.isDebugEnabled()) {
                MediaLog.debug("try to check: " + uri.toString());
            }

            if (Util.isLocalFileUri(uri) && !uri.getPath().startsWith("/android_asset/")) {
                File file = new File(uri.getPath());
                if (!file.exists()) {
                    MediaLog.verbose("file: " + file.getAbsolutePath() + ", is not exists, ignore");
                    continue;
                }
            }

            break;
        }

        if (uri == null) {
            MediaLog.info("can not found valid uri, name: " + name);
            return null;
        }

        MediaItem.Builder builder = new MediaItem.Builder();
        MediaLog.warn(new ChunkString(256).append("play: ").append(uri.toString())
                .append(", player name: ").append(name)
                .append(", media item name: ").append(urlCursor.getItemName()).burnAfterReading());

        builder.setUri(uri);

        // Caching is enabled only when both the getUrl value (held in cookie) and the referer are
        // non-empty. The flag is cleared first, so a skipped or failed setup leaves it false for
        // seek to read.
        String cookie = urlCursor.getUrl();
        String referer = urlCursor.getReferer();
        urlCursor.setCacheEnabled(false);
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(referer)) {
            MediaLog.warn(new ChunkString(256).append("disable cache")
                    .append(", name: ").append(name)
                    .burnAfterReading());
            cacheFactory.setCache(null);
        } else {
            try {
                File file = AudioFiles.cacheFile(referer, cookie);
                // Opens a SimpleCache in the directory from AudioFiles.cacheFile, with no eviction
                // and the shared DatabaseProvider; a throw is logged and playback continues
                // uncached.
                SimpleCache cache = new SimpleCache(file, new NoOpCacheEvictor(),
                        getCache(context));
                cacheFactory.setCache(cache);

                // The cache key is the request's getUrl value rather than the chosen candidate
                // URI, so every candidate of one request shares cached data.
                builder.setCustomCacheKey(urlCursor.getUrl());
                urlCursor.setCacheEnabled(true);
                MediaLog.warn(new ChunkString(256).append("enable cache: ").append(file.getAbsolutePath())
                        .append(", name: ").append(name)
                        .burnAfterReading());
            } catch (Throwable ex) {
                MediaLog.error("enable cache error: ", ex);
            }
        }

        // A non-empty getCookie value is passed to the builder as the MIME type.
        if (!TextUtils.isEmpty(urlCursor.getCookie())) {
            builder.setMimeType(urlCursor.getCookie());
        }

        return builder.build();
    }

    private void stopProgressUpdates(boolean force) {
        // Clears every pending post on mainHandler, not only the ticker; audio focus is released
        // only when force is true.
        mainHandler.removeCallbacksAndMessages(null);
        if (force) {
            updateAudioFocus(false);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static DatabaseProvider getCache(Context context) {
        if (sharedCache == null) {
            sharedCache = AudioSessions.database(context);
        }

        return sharedCache;
    }

    /**
     * Reads the speed actually set on the player, defaulting to 1.0; syncSpeed and setSpeed
     * compare against this value rather than the stored field.
     */
    private float getPlayerSpeed() {
        if (exoPlayer == null) {
            return 1.0f;
        }
        PlaybackParameters parameters = exoPlayer.getPlaybackParameters();
        if (parameters == null) {
            return 1.0f;
        }

        return parameters.speed;
    }

    private void retryWithNextUrl(PlaybackException error) {
        // When the cursor is exhausted, the original playback error is reported. When URLs remain
        // but none is usable, a generic no-more-urls error is reported instead.
        if (urlCursor == null || !urlCursor.hasNextUrl()) {
            // 没有更多URL，通知播放失败
            notifyError(error);
            return;
        }

        MediaItem mediaSource = buildMediaSource();
        if (mediaSource == null) {
            // 没有更多URL，通知播放失败
            failNoMoreUrls();
            return;
        }

        // A retry starts playing at once, unlike load, which prepares the item paused.
        exoPlayer.setMediaItem(mediaSource);
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare();
    }

    private void failNoMoreUrls() {
        IllegalArgumentException error = new IllegalArgumentException("no more urls can be played");
        notifyError(error);
    }

    private void onPlaybackEnded() {
        // The ticker is cancelled before one last updateProgress, so listeners still receive the
        // end position.
        mainHandler.removeCallbacksAndMessages(null);
        updateProgress();

        // notify listeners if we have
        if (eventListener != null && urlCursor != null) {
            eventListener.onComplete(urlCursor.getItem());
        }

        if (playbackListener != null) {
            playbackListener.onEnded();
        }

        if (subtitleView != null) {
            // clear subtitle view
            subtitleView.clear();
        }

        // Focus is released at the end only when focusEnabled is false.
        if (!focusEnabled) {
            updateAudioFocus(false);
        }
    }

    private void onPlayerError(PlaybackException error) {
        // Only error code 2001 falls back to the next URL; every other error goes straight to
        // notifyError.
        if (error != null && isRetryableError(error)) {
            retryWithNextUrl(error);
            return;
        }

        notifyError(error);
    }

    private boolean isRetryableError(PlaybackException error) {
        if (error == null) {
            return false;
        }
        return error.errorCode == 2001;
    }

    @OptIn(markerClass = UnstableApi.class)
    private ExoPlayer createPlayer(Context context, int renderMode, DataSource.Factory factory) {
        // The player keeps the application context rather than the one passed in.
        context = context.getApplicationContext();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        // Mode 2 turns decoder fallback off. Mode 4 turns it on and forces asynchronous MediaCodec
        // queueing. Other modes keep the renderer defaults.
        if (renderMode == 2) {
            renderersFactory.setEnableDecoderFallback(false);
        }

        if (renderMode == 4) {
            renderersFactory.setEnableDecoderFallback(true)
                    .forceEnableMediaCodecAsynchronousQueueing();
        }

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Lets extractors seek in streams that have no seek index by assuming a constant bitrate.
        extractorsFactory.setConstantBitrateSeekingEnabled(true);

        // Every media source reads through the factory passed in, which here is the
        // CacheController.
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(factory, extractorsFactory);

        DefaultTrackSelector.Parameters parameters = (new DefaultTrackSelector.Parameters.Builder(context)).build();
        (new DefaultTrackSelector(context)).setParameters(parameters);

        return new ExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
    }

    private void notifyRenderedFirstFrame() {
        if (statusListener != null) {
            statusListener.onFirstFrameRendered();
        }
    }

    private void releaseCache() {
        if (cacheFactory != null) {
            cacheFactory.release();
        }
    }

    private void notifyError(Throwable throwable) {
        // Reports to the tracker and the three listeners, then cancels every pending post on
        // mainHandler; this stops ticking but leaves audio focus untouched.
        MediaLog.error("render error", throwable);

        if (context != null) {
            CellularTracker.trackPlayFailed(context);
        }

        if (eventListener != null) {
            eventListener.onError(throwable);
        }

        if (errorListener != null) {
            errorListener.onError(throwable);
        }

        if (renderListener != null) {
            renderListener.onError();
        }

        mainHandler.removeCallbacksAndMessages(null);
    }

    private void onPlayWhenReadyChanged(boolean playWhenReady) {
        if (playWhenReady) {
            // Item events need a cursor, so once release clears it only playbackListener hears
            // play and pause.
            if (eventListener != null && urlCursor != null) {
                eventListener.onPlay(urlCursor.getItem());
            }

            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        } else {
            if (eventListener != null && urlCursor != null) {
                eventListener.onPause(urlCursor.getItem());
            }

            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }
    }

    private void updateProgress() {
        if (Objects.equals(exoPlayer.getCurrentMediaItem(), MediaItem.EMPTY)) {
            MediaLog.info("updateTimeline time line empty, name: " + name);
            return;
        }

        long position = getPosition();
        long duration = getDuration();
        // A position past the end is clamped when both values are positive; 5200 ms against a 5000
        // ms duration reports 5000.
        if (position > duration) {
            if (position > 0 && duration > 0) {
                position = duration;
            }
        }

        // Negative values, such as ExoPlayer's unset duration or the -1 from getDuration, stop the
        // update.
        if (position < 0 || duration < 0) {
            return;
        }

        // An unchanged pair is not re-sent, so a paused player produces no callbacks; right after
        // load a 0/0 reading is skipped as well.
        if (position == lastPosition && duration == lastDuration) {
            return;
        }

        lastPosition = position;
        lastDuration = duration;

        if (eventListener != null) {
            eventListener.onSeek(position, duration);
        }

        if (urlCursor != null && subtitleView != null) {
            // The cue for the current position may be null, which the view receives as is.
            SubtitleCue cue = urlCursor.getSubtitleCue(position);
            subtitleView.setCue(cue);
        }

        //如果父层对象（playbackListener）不为空，就回调onSeek时间监听
        if (playbackListener != null) {
            playbackListener.onProgress(position, duration);
        }
    }

    private void updateVideoSize() {
        if (videoView == null) {
            return;
        }

        // if we have new surface ? try update the size
        if (!isIdling() && !isEnded()) {
            VideoSize size = exoPlayer.getVideoSize();
            int width = size.width;
            int height = size.height;
            float pixelWidthHeightRatio = size.pixelWidthHeightRatio;
            if (width > 0 && height > 0) {
                videoView.setVideoSize(width, height, pixelWidthHeightRatio);
            }
        }
    }

    @Override
    public void play(AudioRequest item) {
        if (context == null) {
            MediaLog.info("play but context is null, name: " + name);
            return;
        }

        // track this
        CellularTracker.trackPlayStart(context);

        // load the item, then start playback
        load(item);
        resume();
    }

    @Override
    public void setVolume(float volume) {
        MediaLog.debug("volume " + volume + ", name: " + name);

        if (exoPlayer != null) {
            exoPlayer.setVolume(volume);
        }
    }

    @Override
    public void load(AudioRequest item) {
        if (context == null) {
            MediaLog.info("play but context is null, name: " + name);
            return;
        }

        // A fresh cursor restarts URL selection from the first entry.
        urlCursor = new UrlCursor(item);

        // 重置统计
        totalBytesLoaded = 0;
        cachedBytes = 0;
        networkBytes = 0;
        skippedBytes = 0;

        // An active player is stopped with its listener detached, so stopping the old item does
        // not fire onPlaybackEnded and its completion callbacks. The previous cache is released
        // afterwards.
        if (!isEnded() && !isIdling()) {
            exoPlayer.removeListener(playerListener);
            exoPlayer.stop();
            exoPlayer.addListener(playerListener);

            releaseCache();
        }

        MediaItem mediaItem = buildMediaSource();
        if (mediaItem == null) {
            failNoMoreUrls();
            return;
        }

        // The progress baseline is reset for the new item.
        lastDuration = 0;
        lastPosition = 0;
        exoPlayer.setMediaItem(mediaItem);

        // Prepared paused; play or resume starts it.
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.prepare();

        syncSpeed();
    }

    @Override
    public boolean isReady() {
        // Ready means prepared and paused; a player that is running counts as playing instead.
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_READY && !exoPlayer.getPlayWhenReady();
    }

    @Nullable
    @Override
    public AudioRequest getCurrentItem() {
        if (urlCursor == null) {
            return null;
        }

        return urlCursor.getItem();
    }

    @Override
    public long getDuration() {
        try {
            if (exoPlayer == null) {
                return 0;
            }

            // Returns ExoPlayer's duration, which is a negative unset value while unknown, or -1
            // when the current item equals MediaItem.EMPTY.
            if (!Objects.equals(exoPlayer.getCurrentMediaItem(), MediaItem.EMPTY)) {
                return exoPlayer.getDuration();
            }

            return -1;
        } catch (Throwable ex) {
            MediaLog.info("get duration error: " + ex + ", name: " + name);
            return 1;
        }
    }

    @Override
    public long getPosition() {
        try {
            if (exoPlayer == null || Objects.equals(exoPlayer.getCurrentMediaItem(), MediaItem.EMPTY)) {
                return 0;
            }

            return exoPlayer.getCurrentPosition();
        } catch (Throwable ex) {
            MediaLog.info("get position error: " + ex + ", name: " + name);
            return 0;
        }
    }

    @Override
    public MediaPlayer.RepeatMode getRepeatMode() {
        if (exoPlayer == null) {
            return MediaPlayer.RepeatMode.REPEAT_MODE_OFF;
        }
        // Only one-item repeat is mapped; any other ExoPlayer repeat mode reads as off.
        return exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ONE
                ? MediaPlayer.RepeatMode.REPEAT_MODE_ONE
                : MediaPlayer.RepeatMode.REPEAT_MODE_OFF;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public boolean isEnded() {
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_ENDED;
    }

    @Override
    public boolean isIdling() {
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_IDLE;
    }

    @Override
    public boolean isLoading() {
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_BUFFERING;
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.getPlayWhenReady();
    }

    @Override
    public void setDucking(boolean ducking) {
        // Ducking sets the volume to 0.2, and un-ducking sets it to 1.0 rather than to any earlier
        // volume.
        setVolume(ducking ? 0.2f : 1.0f);
    }

    @Override
    public void setRepeatMode(MediaPlayer.RepeatMode mode) {
        if (exoPlayer == null) {
            return;
        }
        if (getRepeatMode() == mode) {
            MediaLog.debug("repeat mode do not need to changed, ignore, name: " + name);
            return;
        }

        // Any mode other than REPEAT_MODE_ONE is applied as off.
        exoPlayer.setRepeatMode(mode == MediaPlayer.RepeatMode.REPEAT_MODE_ONE ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
        // Audio focus is released on pause only when focusEnabled is false.
        stopProgressUpdates(!focusEnabled);
        syncSpeed();
    }

    @Override
    public void release() {
        // Order matters here. The cursor and eventListener are cleared before pause, so the pause
        // callback it triggers sends no item event, and the player is released before its cache.
        super.release();

        // 移除缓存监听器
        if (ENABLE_CACHE) {
            cacheFactory.setCacheListener(null);
            cachedBytesPerSpec.clear();
        }

        stopProgressUpdates(true);
        mainHandler.removeCallbacksAndMessages(null);
        urlCursor = null;
        eventListener = null;

        MediaLog.warn(new ChunkString(128).append("release, name: ").append(name).burnAfterReading());

        pause();
        exoPlayer.release();
        releaseCache();
        // AudioSessions is released only while the context is still set, so a second release skips
        // it.
        if (context != null) {
            AudioSessions.release();
        }
        context = null;

    }

    @Override
    public void resume() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
        // Starts the ticker and requests audio focus, then re-applies the stored speed.
        startProgressUpdates();
        syncSpeed();
    }

    @Override
    public void seek(long position) {
        MediaLog.debug("seek " + position + ", name: " + name);

        // Negative positions are ignored, as is any seek with no loaded item.
        if (exoPlayer == null || urlCursor == null || position < 0) {
            return;
        }

        try {
            // After an end or a stop the player is idle or ended. With caching on, the item is
            // reloaded and started through play, and in either case the ticker is restarted
            // because ending or stopping cancelled it.
            boolean needReloadForCache = isEnded() || isIdling();
            if (urlCursor.isCacheEnabled() && needReloadForCache) {
                MediaLog.warn("cache enable, current state need to reload: , name: " + name);
                play(urlCursor.getItem());
            }

            // attach listener
            if (needReloadForCache) {
                MediaLog.warn("seek, attach listener, name: " + name);
                startProgressUpdates();
            }

            exoPlayer.seekTo(position);
        } catch (Throwable ex) {
            MediaLog.error("seek error: ", ex);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (exoPlayer == null) {
            return;
        }

        // Non-positive speeds throw; if the player already runs at this speed, neither the player
        // nor the stored speed changes.
        if (speed <= 0) {
            throw new IllegalArgumentException("invalid speed: " + speed);
        }

        if (getPlayerSpeed() == speed) {
            MediaLog.warn("speed do not need to change, ignore, name: " + name);
            return;
        }

        // This stored speed is what syncSpeed re-applies after load, pause, resume and stop.
        this.speed = speed;
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void stop() {
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
        stopProgressUpdates(!focusEnabled);
        syncSpeed();
    }

    @Override
    protected void bindSurface(Surface surface, IVideoView videoView) {
        // The old surface is cleared first, so a null or invalid surface leaves video without
        // output while the view is still kept for size updates.
        exoPlayer.clearVideoSurface();
        this.videoView = videoView;

        if (surface != null && surface.isValid()) {
            exoPlayer.setVideoSurface(surface);
        }

        updateVideoSize();
    }

    /**
     * Each run reports progress and reposts itself after updateIntervalMs, initially 60 ms; it
     * stops only when mainHandler's callbacks are removed.
     */
    private class ProgressTicker implements Runnable {
        @Override
        public void run() {
            updateProgress();

            mainHandler.postDelayed(this, updateIntervalMs);
        }
    }
}
