/*
 * Drives the story dialogue stage's record controls on top of a LearningBottomWidget. It takes the
 * record and play views from the bottom widget, builds the left original items and the right retry
 * item once, then shows or hides them as a line goes from idle to recording to done. The recording
 * and retellMode flags are shared by every method and decide whether the original item may come
 * back: retell mode always keeps it hidden, and a running take keeps it hidden until
 * stopRecording. A main-thread Handler runs the take's time limit; startTimer arms it, and
 * stopRecording, hideTimer and reset disarm it. Every tap is passed to the Listener, which may be
 * null until setListener.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.solvilix.speak.R;

/**
 * The dialogue stage's record controls over the learning bottom widget: the record button in the
 * middle (its taps are the screen's own), the learner's take to play back, "original" on the left
 * (not in retell mode) and "retry" on the right once a take is done. A take's time limit ends it
 * (onRecordStop).
 */
public class RecordWidget {

    /** What the learner asks of the controls. */
    public interface Listener {
        void onRecordStart();

        void onRecordStop();

        void onPlayRecord();

        void onRecordClick();

        void onPlayOriginal();

        void onRetry();
    }

    /**
     * Side codes passed to the bottom widget's item builder: original items use 1, the retry item
     * uses 2.
     */
    private static final int SIDE_LEFT = 1;
    private static final int SIDE_RIGHT = 2;

    private final LearningBottomWidget bottomWidget;
    private final StoryRecordView recordView;
    private final StoryPlayView playView;
    /**
     * Both original items sit on side 1 and share one click listener; the playing one differs only
     * in its icon and is shown by showPlaying.
     */
    private final LearningBottomWidget.Item originalItem;
    private final LearningBottomWidget.Item originalPlayingItem;
    private final LearningBottomWidget.Item retryItem;
    /**
     * Bound to the main looper, so timeUp always runs on the UI thread, whichever thread posted
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            // Checks recording so a limit that fires after the take already ended reports nothing;
            // it only reports the stop, and the controls change when stopRecording is called.
            if (recording && listener != null) {
                listener.onRecordStop();
            }
        }
    };

    private Listener listener;
    private boolean recording;
    private boolean retellMode;

    /**
     * The bottom widget must already hold its record and play views. The closing reset() runs with
     * retellMode still false, so the original item starts out shown until setRetellMode(true)
     * hides it.
     */
    public RecordWidget(LearningBottomWidget bottomWidget) {
        this.bottomWidget = bottomWidget;
        this.recordView = bottomWidget.getRecordView();
        this.playView = bottomWidget.mPlayView;
        View.OnClickListener original = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayOriginal();
                }
            }
        };
        originalItem = new LearningBottomWidget.ItemBuilder().setSide(SIDE_LEFT)
                .setIconRes(R.drawable.story_intro_audio_idle).setText("原音").setOnClickListener(original).build();
        originalPlayingItem = new LearningBottomWidget.ItemBuilder().setSide(SIDE_LEFT)
                .setIconRes(R.drawable.story_intro_audio_playing).setText("原音").setOnClickListener(original).build();
        retryItem = new LearningBottomWidget.ItemBuilder().setSide(SIDE_RIGHT)
                .setIconRes(R.drawable.ic_story_retry).setText("重录").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRetry();
                        }
                    }
                }).build();
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayRecord();
                }
            }
        });
        reset();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Retelling has no original to listen to. */
    public void setRetellMode(boolean retell) {
        retellMode = retell;
        if (retell) {
            bottomWidget.hideSide(originalItem);
        } else if (!recording) {
            bottomWidget.showSide(originalItem);
        }
    }

    /** The record button lit (the take or its playback is going on) or not. */
    public void setActive(boolean active) {
        recordView.setActivated(active);
    }

    public void startRecording() {
        recording = true;
        // Every side item goes, original and retry alike, and the play view turns invisible, so
        // during a take only the record button is left.
        bottomWidget.hideAll();
        playView.setVisibility(View.INVISIBLE);
    }

    /** The take is over: the learner may play it back, listen to the original or retry. */
    public void stopRecording() {
        recording = false;
        // Cancels a pending limit, so a take ended by a tap does not get a second onRecordStop
        // later.
        handler.removeCallbacks(timeUp);
        recordView.stopAnimation();
        if (!retellMode) {
            bottomWidget.showSide(originalItem);
        }
        bottomWidget.showSide(retryItem);
        playView.setVisibility(View.VISIBLE);
    }

    /** A take's time limit: the ring runs and the take ends when it is up. */
    public void startTimer(long timeMills) {
        recordView.startAnimation(timeMills);
        // A running limit is replaced, not added to: startTimer(45000) followed by
        // startTimer(30000) ends the take 30 s after the second call.
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, timeMills);
    }

    public void hideTimer() {
        handler.removeCallbacks(timeUp);
        recordView.stopAnimation();
    }

    /** Playback (original or take) stops showing. */
    public void stop() {
        playView.stopAnimation();
        // The original only comes back when neither retell mode nor a take hides it.
        if (!retellMode && !recording) {
            bottomWidget.showSide(originalItem);
        }
    }

    /** Back to a line not yet recorded. */
    public void reset() {
        recording = false;
        // Same disarming as stopRecording, but the retry item and the play view are hidden too, as
        // for a line with no take yet.
        handler.removeCallbacks(timeUp);
        recordView.stopAnimation();
        playView.stopAnimation();
        playView.setVisibility(View.INVISIBLE);
        bottomWidget.hideAll();
        if (!retellMode) {
            bottomWidget.showSide(originalItem);
        }
    }

    /**
     * Does exactly what reset does.
     */
    public void resetState() {
        reset();
    }

    public void startWave() {
        recordView.setSelected(true);
    }

    public void stopWave() {
        recordView.setSelected(false);
    }

    public void setRecordEnabled(boolean enable) {
        recordView.setEnabled(enable);
        // A disabled record button is dimmed to 40% and takes no clicks.
        recordView.setAlpha(enable ? 1f : 0.4f);
    }

    public void setPlayEnabled(boolean enable) {
        playView.setEnabled(enable);
        // INVISIBLE rather than GONE keeps the play view's space, so the row does not shift when
        // it is disabled.
        playView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /** The take plays back for time ms: its ring runs that long. */
    public void setTime(long time) {
        playView.startAnimation(time);
    }

    /** The original is playing. */
    public void showPlaying() {
        bottomWidget.showSide(originalPlayingItem);
    }
}
