/*
 * Plays one or more local audio items back to back as one timeline on the player inherited from
 * MediaPlayer. Each play or seek call builds a PlayQueue and stores the callback, then
 * playNextAudio prepares the queue's current item; when the player reports ended, the listener
 * advances the queue and calls playNextAudio again until hasCurrent is false. A TimelineUpdater
 * repeating on the main handler pushes queue-level progress to the callback, and getPosition and
 * getDuration report queue segment values rather than the raw player position. Online items are
 * downloaded first and then played from disk.
 */
package com.solvilix.tools.media.audio;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.solvilix.tools.downloader.DownloadListener2;
import com.solvilix.tools.downloader.DownloadManager;
import com.solvilix.tools.downloader.DownloadTask;
import com.solvilix.tools.media.EventListenerAdapter;
import com.solvilix.tools.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayer extends MediaPlayer<LocalAudioItem, IAudioPlayCallback.AudioSeekData, IAudioPlayCallback> {
    /**
     * Download tag; seekToPlay and release pass the same literal, so the two must match for cancel
     * to reach these downloads.
     */
    private static final String DOWNLOAD_NAME = "media_AudioPlayer";
    private PlayQueue mQueue = null;
    /**
     * Last playback state handled on the main thread; starting at -1 means the first reported
     * state is never skipped.
     */
    private int mLastState = -1;
    /**
     * mLastPosition and mLastDuration hold the last segment values sent through onSeek, used to
     * suppress identical progress events.
     */
    private int mLastPosition;
    private int mLastDuration;
    private IAudioPlayCallback mAudioPlayCallback;
    private Runnable mLoopRunnable;
    private AudioEventListener mAudioEventListener;

    public AudioPlayer(Context context) {
        this(context, true);
    }

    public AudioPlayer(Context context, boolean handleAudioFocus) {
        this(context, handleAudioFocus, false);
    }

    public AudioPlayer(Context context, boolean handleAudioFocus, boolean handleAudioBecomingNoisy) {
        super(context, handleAudioFocus, handleAudioBecomingNoisy);
        this.mLoopRunnable = new AudioPlayer.TimelineUpdater();
        this.mAudioEventListener = new AudioPlayer.AudioEventListener();
    }

    @Override
    public void play(LocalAudioItem item, IAudioPlayCallback callback) {
        this.seekToPlay(item, 0L, callback);
    }

    /**
     * Starts from the first item by index, whereas the single-item overloads start at timeline
     * position 0.
     */
    public void play(List<LocalAudioItem> items, IAudioPlayCallback callback) {
        this.skipToPlay(items, 0, callback);
    }

    public void play(OnlineAudioItem onlineItem, IAudioPlayCallback callback) {
        this.seekToPlay(onlineItem, 0L, callback);
    }

    /**
     * Downloads from the item's URLs into its path with two threads, then plays the saved file at
     * the requested position through the local overload with the same tag; a download error goes
     * straight to onPlayError and nothing plays.
     */
    public void seekToPlay(final OnlineAudioItem onlineItem, final long position, final IAudioPlayCallback callback) {
        DownloadTask task = (new DownloadTask.DownloadTaskBuilder()).path(onlineItem.getPath()).threadCount(2).url(onlineItem.getUri()).build();
        DownloadManager.download(this.mContext, task, "media_AudioPlayer", new DownloadListener2() {
            @Override
            public void onError(DownloadTask task, Throwable e) {
                if (callback != null) {
                    callback.onPlayError(e);
                }

            }

            @Override
            public void onComplete(DownloadTask task) {
                LocalAudioItem audioItem = new LocalAudioItem.Builder().file(onlineItem.getPath()).tag(onlineItem.getTag()).build();
                AudioPlayer.this.seekToPlay(audioItem, position, callback);
            }

            @Override
            public void onSuccess(DownloadTask task) {
                LocalAudioItem audioItem = new LocalAudioItem.Builder().file(onlineItem.getPath()).tag(onlineItem.getTag()).build();
                AudioPlayer.this.seekToPlay(audioItem, position, callback);
            }
        });
    }

    public void seekToPlay(LocalAudioItem item, long position, IAudioPlayCallback callback) {
        List<LocalAudioItem> items = new ArrayList();
        items.add(item);
        this.seekToPlay(items, position, callback);
    }

    /**
     * The queue total is the sum of item durations, e.g. items of 3000 and 5000 give 8000, which
     * seek later uses as its upper bound. Replacing mQueue and the callback drops the previous
     * queue, and the old callback gets no further events.
     */
    public void seekToPlay(List<LocalAudioItem> items, long position, IAudioPlayCallback callback) {
        long duration = 0L;

        for (LocalAudioItem item : items) {
            duration += (long) item.getDuration();
        }

        this.mQueue = new PlayQueue(items, position, duration);
        this.mAudioPlayCallback = callback;
        this.playNextAudio();
    }

    /**
     * Builds the queue from a starting item index instead of a timeline position; no total
     * duration is passed here.
     */
    public void skipToPlay(List<LocalAudioItem> items, int index, IAudioPlayCallback callback) {
        this.mQueue = new PlayQueue(items, index);
        this.mAudioPlayCallback = callback;
        this.playNextAudio();
    }

    /**
     * Does nothing without a context. When the queue has no current item, it sends a last onSeek
     * with position and duration both set to the queue total, the third field being the player's
     * duration, then onPlayListCompleted.
     */
    private void playNextAudio() {
        if (this.mContext != null) {
            if (!this.mQueue.hasCurrent()) {
                if (this.mAudioPlayCallback != null) {
                    int totalDuration = this.mQueue.getTotalDuration();
                    this.mAudioPlayCallback.onSeek(new IAudioPlayCallback.AudioSeekData(totalDuration, totalDuration, (int) this.mPlayer.getDuration()));
                    this.mAudioPlayCallback.onPlayListCompleted();
                }
            } else {
                final LocalAudioItem item = this.mQueue.getCurrentItem();
                rx.h.e_2.c().a().a(new rx.c.a_2() {
                    @Override
                    public void call() {
                        MediaSource mediaSource = AudioPlayer.this.buildMediaSource(item.getUri());
                        // prepare is told to reset position and state, so a non-zero queue start
                        // position has to be applied by seekTo afterwards.
                        AudioPlayer.this.mPlayer.prepare(mediaSource, true, true);
                        long startPosition = AudioPlayer.this.mQueue.getStartPosition();
                        if (startPosition != 0L) {
                            AudioPlayer.this.mPlayer.seekTo(startPosition);
                        }

                        AudioPlayer.this.mPlayer.setPlayWhenReady(true);
                        // Removing before adding keeps the listener registered once, even though
                        // this runs again for every item in the queue.
                        AudioPlayer.this.mPlayer.removeListener(AudioPlayer.this.mAudioEventListener);
                        AudioPlayer.this.mPlayer.addListener(AudioPlayer.this.mAudioEventListener);
                        AudioPlayer.this.mMainHandler.postDelayed(AudioPlayer.this.mLoopRunnable, AudioPlayer.this.mSeekUpdateInterval);
                    }
                });
            }
        }
    }

    @Override
    public LocalAudioItem getCurrentItem() {
        return this.mQueue != null ? this.mQueue.getCurrentItem() : null;
    }

    /**
     * Looks up the queue segment at the player's raw position and reports its position; 0 when
     * there is no queue, the timeline is empty or no segment matches.
     */
    @Override
    public long getPosition() {
        long position = 0L;
        if (this.mQueue != null && !this.mPlayer.getCurrentTimeline().isEmpty()) {
            PlayQueue.QueueSegment segment = this.mQueue.getSegmentAt((int) this.mPlayer.getCurrentPosition());
            if (segment != null) {
                position = (long) segment.getPosition();
            }
        }

        return position;
    }

    /**
     * Same lookup as getPosition, returning the segment duration instead.
     */
    @Override
    public long getDuration() {
        long duration = 0L;
        if (this.mQueue != null && !this.mPlayer.getCurrentTimeline().isEmpty()) {
            PlayQueue.QueueSegment segment = this.mQueue.getSegmentAt((int) this.mPlayer.getCurrentPosition());
            if (segment != null) {
                duration = (long) segment.getDuration();
            }
        }

        return duration;
    }

    /**
     * Positions outside 0 to the queue total are ignored, e.g. 9000 with a total of 8000. A
     * position the current queue contains becomes a plain player seek; any other rebuilds the
     * queue from the same items at that position and restarts playback.
     */
    @Override
    public void seek(long position) {
        if (this.mQueue != null) {
            if (position >= 0L && position <= this.mQueue.getTotalDuration()) {
                if (this.mQueue.containsPosition(position)) {
                    this.mPlayer.seekTo(position);
                } else {
                    this.seekToPlay(this.mQueue.getItems(), position, this.mAudioPlayCallback);
                }

            }
        }
    }

    /**
     * Stops the progress loop and removes the listener before the base release, cancels downloads
     * under this player's tag, and drops the callback so nothing more is reported.
     */
    @Override
    public void release() {
        this.mMainHandler.removeCallbacks(this.mLoopRunnable);
        this.mPlayer.removeListener(this.mAudioEventListener);
        DownloadManager.cancel(this.mContext, "media_AudioPlayer");
        this.mAudioPlayCallback = null;
        super.release();
    }

    /**
     * Sends onSeek only in playback state 3 and only when the segment position or duration changed
     * since the last tick, e.g. two ticks both at 1200 give one event; the third field carries the
     * player's raw position.
     */
    private void updateTimeline() {
        if (this.mQueue != null && this.mAudioPlayCallback != null && this.mPlayer.getPlaybackState() == 3 && !this.mPlayer.getCurrentTimeline().isEmpty()) {
            PlayQueue.QueueSegment segment = this.mQueue.getSegmentAt((int) this.mPlayer.getCurrentPosition());
            if (segment != null) {
                int position = segment.getPosition();
                int duration = segment.getDuration();
                if (this.mLastDuration != duration || this.mLastPosition != position) {
                    this.mAudioPlayCallback.onSeek(new IAudioPlayCallback.AudioSeekData(position, duration, (int) this.mPlayer.getCurrentPosition()));
                }

                this.mLastPosition = position;
                this.mLastDuration = duration;
            }

        }
    }

    /**
     * Runs on the main handler, updating progress and rescheduling itself until release removes
     * it.
     */
    private class TimelineUpdater implements Runnable {
        private TimelineUpdater() {
        }

        @Override
        public void run() {
            AudioPlayer.this.updateTimeline();
            AudioPlayer.this.mMainHandler.postDelayed(this, AudioPlayer.this.mSeekUpdateInterval);
        }
    }

    private class AudioEventListener extends EventListenerAdapter {
        private AudioEventListener() {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (AudioPlayer.this.mAudioPlayCallback != null) {
                AudioPlayer.this.mAudioPlayCallback.onPlayError(error);
            }

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady,
                                         int playbackState) {
            // A new state is always handled, and a repeated state 3 report is handled again
            // instead of being dropped like other repeats.
            if (AudioPlayer.this.mLastState != playbackState || AudioPlayer.this.mLastState == 3) {
                // Reports arriving off the main thread are ignored entirely and leave mLastState
                // unchanged.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    AudioPlayer.this.mLastState = playbackState;
                    // While loading, only onBuffering(true) is sent; play, pause and completion
                    // are checked only once loading is over.
                    if (AudioPlayer.this.isLoading()) {
                        if (AudioPlayer.this.mAudioPlayCallback != null) {
                            AudioPlayer.this.mAudioPlayCallback.onBuffering(true);
                        }
                    } else {
                        if (AudioPlayer.this.mAudioPlayCallback != null) {
                            AudioPlayer.this.mAudioPlayCallback.onBuffering(false);
                        }

                        if (AudioPlayer.this.isPlaying()) {
                            if (AudioPlayer.this.mAudioPlayCallback != null) {
                                AudioPlayer.this.mAudioPlayCallback.onPlay(AudioPlayer.this.getCurrentItem());
                            }
                        } else if (AudioPlayer.this.isPaused()) {
                            if (AudioPlayer.this.mAudioPlayCallback != null) {
                                AudioPlayer.this.mAudioPlayCallback.onPause(AudioPlayer.this.getCurrentItem());
                            }
                        } else if (AudioPlayer.this.isEnded() || AudioPlayer.this.isIdling()) {
                            AudioPlayer.this.updateTimeline();
                            if (AudioPlayer.this.mAudioPlayCallback != null) {
                                AudioPlayer.this.mAudioPlayCallback.onPlayCompleted(AudioPlayer.this.getCurrentItem());
                            }

                            if (AudioPlayer.this.mQueue != null && AudioPlayer.this.isEnded()) {
                                AudioPlayer.this.mQueue.next();
                                AudioPlayer.this.playNextAudio();
                            }
                        }
                    }

                }
            }
        }
    }
}
