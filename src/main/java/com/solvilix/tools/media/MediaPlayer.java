/*
 * Player facade that builds one PlayerEngine from the Builder's options and forwards most calls to
 * it under the object's lock. The engine is picked once at construction: audio-only options give
 * AudioOnlyPlayer, and otherwise MobileNetworkOptUtil.isNew decides between ExoMediaPlayer and
 * VideoPlayer. prepare() adds a layer on top of the engine. It turns a PlaybackSource into an
 * AudioRequest, drives an optional curtain view for loading and failure, and reports start,
 * completion, errors and a 100 ms progress poll to a PlayerCallback. That poll stops on pause,
 * completion, error, a new prepare() and release().
 */
package com.solvilix.tools.media;

import android.content.Context;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;

import com.solvilix.base.http.cellular.MobileNetworkOptUtil;
import com.solvilix.tools.media.widget.video.IVideoView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import engine.AudioOnlyPlayer;
import app.media.exo.ExoMediaPlayer;
import engine.PlayerDefaults;
import engine.PlayerEngine;
import app.media.exo.VideoPlayer;

import controller.PlaybackController;

import metadata.MetadataOutput;

import audio.AudioRequest;
import playback.AudioDebug;
import playback.DataSourceFactory;
import playback.MediaSourceListener;
import playback.StatusListener;
import playback.Subscriptions;

import eq.MediaLog;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MediaPlayer {

    /**
     * 循环模式
     */
    public enum RepeatMode {

        /** see {@link Player#REPEAT_MODE_OFF}  */
        REPEAT_MODE_OFF,

        /** see {@link Player#REPEAT_MODE_ONE}  */
        REPEAT_MODE_ONE
    }

    // Every setter writes into the one PlayerEngine.Options the builder owns and returns the
    // builder for chaining. The private constructor reads those options directly.
    public static class Builder {

        private final PlayerEngine.Options mOptions;

        public Builder(Context context) {
            mOptions = new PlayerEngine.Options(context);
        }

        @NonNull
        public MediaPlayer build() {
            return new MediaPlayer(this);
        }

        /**
         * 缓存播放的音频
         *
         * @param enabled 是否启用
         * @return {@link Builder}
         */
        @NonNull
        public Builder setCacheEnabled(boolean enabled) {
            mOptions.setCacheEnabled(enabled);
            return this;
        }

        /**
         * @param size 缓冲池大小
         * @return {@link Builder}
         * @see PlayerDefaults#getBufferSize(Context)
         */
        @NonNull
        public Builder setBufferSize(int size) {
            mOptions.setBufferSize(size);
            return this;
        }

        /**
         * 最小的缓冲值
         *
         * @param minBuffer 默认{@link PlayerDefaults#getMinBuffer(Context)}
         * @return {@link Builder}
         */
        @NonNull
        public Builder setMinBuffer(int minBuffer) {
            mOptions.setMinBuffer(minBuffer);
            return this;
        }

        /**
         * 用户代理
         *
         * @param userAgent UA
         * @return {@link Builder}
         */
        @NonNull
        public Builder setUserAgent(@NonNull String userAgent) {
            mOptions.setUserAgent(userAgent);
            return this;
        }

        /**
         * 是否使用音频焦点
         *
         * @param use 是否使用音频焦点
         * @return {@link Builder}
         */
        @NonNull
        public Builder setAudioFocus(boolean use) {
            mOptions.setAudioFocus(use);
            return this;
        }

        @NonNull
        public Builder setCellularAssist(boolean enabled) {
            mOptions.setCellularAssist(enabled);
            return this;
        }

        @Override public String toString() {
            return "Builder{" +
                    "mOptions=" + mOptions +
                    '}';
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioFocusFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DecodeFlag {
    }

    // Assigned once in the constructor, so every delegating method acts on the same engine for the
    // player's life.
    private final PlayerEngine player;

    /**
     * 播放器的监听器
     *
     * @param listener {@link StatusListener}
     */
    public synchronized void addListener(StatusListener listener) {
        player.setStatusListener(listener);
    }

    @Deprecated
    public void addErrorListener(Subscriptions listener) {
        player.addErrorListener(listener);
    }

    /**
     * 播放分析的监听器
     *
     * @param listener 监听器
     */
    public synchronized void addAnalyticsListener(@NonNull PlaybackController listener) {
        player.setPlaybackListener(listener);
    }

    /**
     * 添加回调
     *
     * @param callback 回调
     */
    public synchronized void addCallback(MediaSourceListener callback) {
        // When audio debug is on, the callback is wrapped in PlayerCallbackProxy, which logs each
        // event before forwarding it. Otherwise the engine gets the callback as given.
        player.addCallback(AudioDebug.isDebugEnabled() ? new PlayerCallbackProxy(callback) : callback);
    }

    /**
     * 添加playerView
     *
     * @param v playerView
     */
    public synchronized void setVideoView(IVideoView v) {
        player.bindVideoView(v);
    }

    public synchronized void setDataSourceFactory(DataSourceFactory factory) {
        player.setDataSourceFactory(factory);
    }

    public synchronized void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /**
     * 设置播放器的循环模式
     *
     * @param repeatMode {@link RepeatMode}
     */
    public synchronized void setRepeatMode(RepeatMode repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放速度, 1.0fx表示正常
     */
    public synchronized void setPlaybackSpeed(float speed) {
        player.setSpeed(speed);
    }

    public synchronized void setSurface(@Nullable Surface surface) {
        player.setSurface(surface);
    }

    /**
     * 添加元数据分析器
     *
     * @param output see{@link MetadataOutput}
     */
    public synchronized void setMetadataOutput(@Nullable MetadataOutput output) {
        player.setMetadataOutput(output);
    }

    /**
     * 获取循环模式
     *
     * @return see {@link RepeatMode}
     */
    public synchronized RepeatMode getRepeatMode() {
        return player.getRepeatMode();
    }

    /**
     * 获取播放速度
     *
     * @return 播放速度
     */
    public synchronized float getSpeed() {
        return player.getSpeed();
    }

    /**
     * 获取当前正在播放的音频
     *
     * @return {@link AudioRequest}
     */
    @Nullable
    public synchronized AudioRequest getCurrentItem() {
        return player.getCurrentItem();
    }

    /**
     * 获取当前媒体的时长
     */
    public synchronized long getDuration() {
        return player.getDuration();
    }

    /**
     * 获取当前的播放位置
     */
    public synchronized long getPosition() {
        return player.getPosition();
    }

    public synchronized boolean isEnded() {
        return player.isEnded();
    }

    public synchronized boolean isIdling() {
        return player.isIdling();
    }

    public synchronized boolean isLoading() {
        return player.isLoading();
    }

    public synchronized boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * 是否可以播放
     *
     * @see Player#getPlaybackState()
     */
    public synchronized boolean isReady() {
        return player.isReady();
    }

    /**
     * 音频播放
     *
     * @param url {@link AudioRequest}
     */
    @Deprecated
    public synchronized void play(AudioRequest url, MediaSourceListener callback) {
        player.load(url, callback);
    }

    public synchronized void load(AudioRequest url) {
        player.load(url);
    }

    public synchronized void resume() {
        player.resume();
    }

    // Hands the request to the engine's play(), whereas load() goes through the engine's load().
    public synchronized void setItem(AudioRequest prefetched) {
        player.play(prefetched);
    }

    /**
     * Pauses the playback.
     */
    public synchronized void pause() {
        player.pause();
    }

    /**
     * 停止播放
     */
    public synchronized void stop() {
        player.stop();
    }

    /**
     * 释放所有与播放器相关的资源
     */
    public synchronized void release() {
        // The progress poll is stopped before the engine is released, so no queued Runnable asks a
        // released engine for its position or duration.
        stopProgress();
        player.release();
    }

    public synchronized void seek(long position) {
        player.seek(position);
    }

    public synchronized void setVolume(float volume) {
        player.setVolume(volume);
    }

    // Applies the PlayerDefaults buffer sizes for this context, turns the cache off and uses the
    // user agent "default". Every other option keeps whatever PlayerEngine.Options starts with.
    public MediaPlayer(Context context) {
        this(new MediaPlayer.Builder(context)
                .setMinBuffer(PlayerDefaults.getMinBuffer(context))
                .setBufferSize(PlayerDefaults.getBufferSize(context))
                .setCacheEnabled(false)
                .setUserAgent("default")
        );
    }

    @OptIn(markerClass = UnstableApi.class)
    private MediaPlayer(Builder builder) {
        MediaLog.debug("options: " + builder.mOptions);
        // audioOnly is tested first, so audio-only options get AudioOnlyPlayer whatever isNew
        // returns. Each engine receives this facade and the options.
        player = builder.mOptions.audioOnly ? new AudioOnlyPlayer(this, builder.mOptions) :
                (MobileNetworkOptUtil.isNew(builder.mOptions.context))
                        ? new ExoMediaPlayer(this, builder.mOptions) :
                        new VideoPlayer(this, builder.mOptions);

    }

    private com.solvilix.tools.media.video.subtitle.SubtitleView subtitleView;
    // May stay null. prepare() and its listener check it before each use, so a player without a
    // curtain shows no loading or failure state.
    private com.solvilix.tools.media.video.curtain.CurtainView curtainView;
    // Bound to the main looper, so progress callbacks run on the main thread whichever thread
    // called prepare().
    private final android.os.Handler progressHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    // The running poll's Runnable, or null when no poll runs. A running task compares itself with
    // this field to decide whether to reschedule.
    private Runnable progressTask;

    /** Shows the video on this view. */
    public void attachVideoView(com.solvilix.tools.media.widget.video.VideoView view) {
        setVideoView(view);
    }

    /** The subtitle view shown over the video. */
    public void attachSubtitleView(com.solvilix.tools.media.video.subtitle.SubtitleView view) {
        subtitleView = view;
    }

    /** The controls follow this player's playing, pausing and progress. */
    public void attachController(com.solvilix.tools.media.widget.controller.ControllerView view) {
        // Registers the controller as the engine's playback listener through addAnalyticsListener.
        addAnalyticsListener(view);
    }

    /** The curtain shows loading while a source prepares, and a failure when it fails. */
    public void attachCurtain(com.solvilix.tools.media.video.curtain.CurtainView view) {
        curtainView = view;
    }

    public synchronized boolean isPreparing() {
        return isLoading();
    }

    public synchronized void seekTo(long position) {
        seek(position);
    }

    /** Plays the prepared source from the given position (ms). */
    public synchronized void play(long offset) {
        // Seeks before resuming, so playback restarts at offset rather than at the old position.
        seek(offset);
        resume();
    }

    /**
     * Loads the source (its mirrors, or its local path) and plays it, telling the callback its
     * start, progress, end and failure.
     */
    public synchronized void prepare(final PlaybackSource source, final PlayerCallback callback) {
        // A local path wins: the URL list is used only when getPath() is null. For example, a
        // source with both a path and mirrors plays the path.
        audio.AudioRequest.AudioRequestBuilder builder = new audio.AudioRequest.AudioRequestBuilder();
        if (source.getPath() != null) {
            builder.path(source.getPath());
        } else {
            builder.setUrls(source.getUrls());
        }
        if (curtainView != null) {
            curtainView.showLoading(true);
        }
        // Any poll left over from an earlier source is cancelled, so its callback gets no progress
        // for this one.
        stopProgress();
        player.load(builder.build(), new MediaSourceListener() {
            @Override
            public void onPlay(audio.AudioRequest request) {
                if (curtainView != null) {
                    curtainView.showLoading(false);
                }
                // Polling starts only when there is a callback to receive it. Each onPlay goes
                // through startProgress, which cancels any earlier poll first.
                if (callback != null) {
                    callback.onStart(source);
                    startProgress(callback);
                }
            }

            @Override
            public void onPause(audio.AudioRequest request) {
                stopProgress();
            }

            @Override
            public void onComplete(audio.AudioRequest request) {
                // The poll is cancelled before completion is reported, so no further progress is
                // scheduled after it.
                stopProgress();
                if (callback != null) {
                    callback.onComplete(source);
                }
            }

            @Override
            public void onError(Throwable error) {
                stopProgress();
                if (curtainView != null) {
                    curtainView.showFailure();
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            // Seeks are not passed on to the PlayerCallback.
            @Override
            public void onSeek(long position, long duration) {
            }
        });
    }

    // Reports position and duration every 100 ms on the main looper. For example, 3 s of playback
    // yields about 30 onProgress calls.
    private void startProgress(final PlayerCallback callback) {
        stopProgress();
        progressTask = new Runnable() {
            @Override
            public void run() {
                callback.onProgress(getPosition(), getDuration());
                // A task that is no longer progressTask has been cancelled by stopProgress or
                // replaced by a newer poll. It stops after this report instead of rescheduling, so
                // an old loop dies out.
                if (progressTask != this) {
                    return;
                }
                progressHandler.postDelayed(this, 100);
            }
        };
        // The first report is posted right away, not after 100 ms.
        progressHandler.post(progressTask);
    }

    // Removes pending runs and clears the field. It does nothing when no poll is running.
    private void stopProgress() {
        if (progressTask != null) {
            progressHandler.removeCallbacks(progressTask);
            progressTask = null;
        }
    }

}
