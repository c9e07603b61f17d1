/*
 * Wraps the tools MediaPlayer: load starts playback, and the source listener's callbacks drive a
 * three-value state and the PlayerListener calls. A main-thread runnable reports the position
 * every 500 ms, only between a play callback and the next pause, completion, error or release. The
 * controls play, pause and seekTo only forward to the player; the state changes only when the
 * player calls back.
 */
package com.solvilix.biz.exam.training.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvilix.tools.media.MediaPlayer;

import audio.AudioRequest;
import playback.MediaSourceListener;

/**
 * Plays an exam's listening audio and tells its listener when the audio is ready, plays, pauses,
 * stops (its end or a failure) and how far it is.
 */
public class AudioPlayer {

    public interface PlayerListener {
        void onMediaReady(AudioRequest media);

        void onPlay();

        void onPause();

        void onStop();

        void onProgress(long position, long total);
    }

    /**
     * State values behind isPlaying, isPaused and isStopped; completion and errors both end in
     * STOPPED.
     */
    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private final MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private int state = STOPPED;

    /**
     * Reposts itself every 500 ms until removed, so listeners get onProgress on the main thread
     * while audio plays.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onProgress(player.getPosition(), player.getDuration());
            }
            handler.postDelayed(this, 500);
        }
    };

    public AudioPlayer(Context context) {
        player = new MediaPlayer(context);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Loads the audio and plays it from its start. */
    public void load(final AudioRequest media) {
        player.play(media, new MediaSourceListener() {
            // Per-load flag, so onMediaReady fires on the first play of each loaded audio and not
            // on later resumes.
            private boolean ready;

            @Override
            public void onPlay(AudioRequest request) {
                state = PLAYING;
                if (!ready) {
                    ready = true;
                    if (listener != null) listener.onMediaReady(media);
                }
                if (listener != null) listener.onPlay();
                // Removing first keeps a single progress loop even when onPlay comes again on a
                // resume.
                handler.removeCallbacks(progress);
                handler.post(progress);
            }

            @Override
            public void onPause(AudioRequest request) {
                state = PAUSED;
                handler.removeCallbacks(progress);
                if (listener != null) listener.onPause();
            }

            @Override
            public void onComplete(AudioRequest request) {
                stopped();
            }

            @Override
            public void onError(Throwable error) {
                stopped();
            }

            @Override
            public void onSeek(long position, long duration) {
                // A seek reports its position at once instead of waiting for the next tick.
                if (listener != null) listener.onProgress(position, duration);
            }
        });
    }

    private void stopped() {
        state = STOPPED;
        handler.removeCallbacks(progress);
        if (listener != null) listener.onStop();
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }

    public void play() {
        player.resume();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int position) {
        player.seek(position);
    }

    /**
     * Sets STOPPED without calling onStop, so listeners are not told of a release.
     */
    public void release() {
        handler.removeCallbacks(progress);
        player.release();
        state = STOPPED;
    }
}
