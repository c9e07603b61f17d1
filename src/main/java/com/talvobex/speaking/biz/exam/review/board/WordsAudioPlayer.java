/*
 * Plays audio clips one after another from a FIFO queue, building a fresh MediaPlayer for each
 * clip and broadcasting loading, playing and idle states to registered listeners. enqueue starts
 * playback right away only when there is no player, or the current one is ended, idle or ready.
 * Otherwise the clip waits until the per-clip callback's onComplete calls playNext. While a clip
 * plays, a handle from the host's ReviewState is held; it is released on the next onPlay or on
 * completion. release stops and frees the player and drops all listeners.
 */
package com.talvobex.speaking.biz.exam.review.board;

import android.annotation.SuppressLint;

import com.google.gson.stream.ChunkString;
import com.solvilix.tools.media.MediaPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import logging.Logger;
import audio.AudioRequest;
import playback.MediaSourceListener;
import review.state.ReviewState;
import review.ReviewView;

/**
 * 按队列播放音频, 并通知监听者播放状态
 */
public class WordsAudioPlayer {

    public interface PlayerListener {
        void onIdle(AudioRequest request);
        void onLoading(AudioRequest request);
        void onPlaying(AudioRequest request);
    }

    /**
     * One pending clip: the url string, the request to play, and the float that play() later
     * passes to setPlaybackSpeed.
     */
    private static class QueuedClip {
        private final String text;
        private final AudioRequest request;
        private final float volume;

        public QueuedClip(String text, AudioRequest request, float volume) {
            this.text = text;
            this.request = request;
            this.volume = volume;
        }
    }

    private final List<PlayerListener> listeners = new ArrayList<>();
    private final LinkedList<QueuedClip> queue = new LinkedList<>();
    private MediaPlayer player;
    private final ReviewView host;

    public WordsAudioPlayer(ReviewView host) {
        this.host = host;
    }

    @SuppressLint("RestrictedApi")
    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer.Builder(host.getContext()).build();
        // Routes the player's status callbacks through onPlayerStatus, which decides looping from
        // the status code.
        player.setDataSourceFactory((mediaPlayer, i) -> onPlayerStatus(mediaPlayer, i));
        return player;
    }

    /**
     * One instance is created per clip and captures that clip's url and request. Errors report the
     * right request, and the ReviewState handle is created for this url.
     */
    private class PlaybackCallback implements MediaSourceListener {
        private final String url;
        private final AudioRequest request;
        private ReviewState.StateHandle handle;

        public PlaybackCallback(String url, AudioRequest request) {
            this.url = url;
            this.request = request;
        }

        @Override
        public void onPause(AudioRequest request) {
            notifyIdle(request);
        }

        /**
         * Releases the handle, reports idle, then chains to the next queued clip. Apart from
         * enqueue, this is the only place the queue advances.
         */
        @Override
        public void onComplete(AudioRequest request) {
            if (handle != null) {
                handle.release();
                handle = null;
            }
            notifyIdle(request);

            playNext();
        }

        /**
         * Releases any earlier handle before taking a new one, so each callback holds at most one.
         * The handle stays null when the host has no ReviewState.
         */
        @Override
        public void onPlay(AudioRequest request) {
            if (handle != null) {
                handle.release();
                handle = null;
            }
            ReviewState reviewState = host.getReviewState();
            handle = reviewState != null ? reviewState.createHandle(host.getContext(), url) : null;
            notifyPlaying(request);
        }

        @Override
        public void onError(Throwable throwable) {
            notifyIdle(request);
        }

        @Override
        public void onSeek(long position, long duration) {
        }
    }

    /**
     * Does nothing on an empty queue; otherwise it removes the head and plays it, which replaces
     * the current player.
     */
    private void playNext() {
        if (queue.isEmpty()) {
            return;
        }
        QueuedClip queuedClip = queue.poll();
        if (queuedClip == null) {
            return;
        }
        play(queuedClip.text, queuedClip.request, queuedClip.volume);
    }

    /**
     * Disables looping for status 0 to 4 and turns looping on for any other status; it returns
     * true in both cases.
     */
    private static boolean onPlayerStatus(MediaPlayer player, int status) {
        if (status != 0
                && status != 1
                && status != 2
                && status != 3
                && status != 4) {
            player.setLooping(true);
        } else {
            player.setLooping(false);
        }
        return true;
    }

    private void notifyIdle(AudioRequest request) {
        for (PlayerListener listener: this.listeners) {
            listener.onIdle(request);
        }
    }

    private void notifyLoading(AudioRequest request) {
        for (PlayerListener listener: this.listeners) {
            listener.onLoading(request);
        }
    }

    private void notifyPlaying(AudioRequest request) {
        for (PlayerListener listener: this.listeners) {
            listener.onPlaying(request);
        }
    }

    /**
     * Logs the reason, then pauses and stops the current player. Only when release is true is the
     * player also freed and the field nulled, so the next play builds a new one.
     */
    private synchronized void stopPlayer(String reason, boolean release) {
        Logger.log("WordsAudioPlayer", new ChunkString(256).append("stop, reason: ").append(reason).burnAfterReading());
        if (player != null) {
            player.pause();
            player.stop();
        }
        if (release) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    public void clearQueue() {
        queue.clear();
    }

    public void enqueue(String url, AudioRequest audioRequest, float v) {
        queue.offer(new QueuedClip(url, audioRequest, v));
        // Starts the queue only when nothing is actively loading or playing; a clip enqueued
        // during playback waits for onComplete.
        if (player == null || player.isEnded() || player.isIdling() || player.isReady()) {
            playNext();
        }
    }

    /**
     * 停止播放, 不释放播放器
     *
     * @param reason 停止的原因，用于 debug
     */
    public void stop(String reason) {
        stopPlayer(reason, false);
    }

    /**
     * 播放一个新的 url，会停止并回收之前的资源，产生一个新的 {@link MediaPlayer}
     * 可以通过 {@link #addListener(PlayerListener)} 设置回调监听
     */
    public void play(String url, AudioRequest audioRequest, float volume) {
        // The old player is stopped and released before a new one is built, so at most one player
        // exists. Listeners hear onLoading before the item is set.
        if (player != null) {
            Logger.log("WordsAudioPlayer", "__reset__:" + url);
            player.setLooping(false);
            player.stop();
            player.release();
        }
        notifyLoading(audioRequest);
        player = createPlayer();
        player.setPlaybackSpeed(volume);
        player.addCallback(new PlaybackCallback(url, audioRequest));
        player.setItem(audioRequest);
    }

    /**
     * Adds the listener at most once, then immediately replays the current state to it: idle with
     * null when there is no player, otherwise playing, loading or idle with the current item.
     */
    public void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (player == null) {
            listener.onIdle(null);
        } else if (player.isPlaying()) {
            listener.onPlaying(player.getCurrentItem());
        } else if (player.isLoading()) {
            listener.onLoading(player.getCurrentItem());
        } else {
            listener.onIdle(player.getCurrentItem());
        }
    }
    /**
     * Unlike stop, this frees the player and also removes every listener.
     */
    public void release() {
        stopPlayer("__release__", true);
        listeners.clear();
    }
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * A removed listener receives a final onIdle(null); a null argument is ignored.
     */
    public void removeListener(PlayerListener listener2) {
        if (listener2 != null) {
            listeners.remove(listener2);
            listener2.onIdle(null);
        }
    }

}
