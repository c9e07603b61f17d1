/*
 * Drives the original, record and replay controls of a bottom widget from the page's state calls,
 * and turns their taps into listener calls. A main-looper Handler posts timeUp when a take's time
 * ends, and the recording flag decides whether that post still reports. The page calls prepare for
 * a new sentence, then startRecording and showTimer for a take, showCompleted while it is scored,
 * and showRecordResult once it is scored.
 */
package xf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.story.thiz.widget.LearningBottomWidget;
import com.solvilix.speak.learning.story.thiz.widget.StoryPlayView;
import com.solvilix.speak.learning.story.thiz.widget.StoryRecordView;

/**
 * The tradition consolidation page's record controls over the learning bottom widget: "original"
 * on the left, the record button in the middle (its ring runs the take's time; when it is up the
 * take is finished), and once a take is scored its playback and "record again" on the right. Taps
 * go to the listener; the page's calls set what shows.
 */
public class ReadingPlayer {

    /** What the learner does with the controls, and the take's time running out. */
    public interface PlayerListener {
        void onRecordClicked();

        void onRecordFinished();

        void onPlayRecordClicked();

        void onReplayClicked();

        void onPlayFinished();

        void onPlayOriginalClicked();
    }

    /**
     * Side codes given to the item builder: original goes in the left slot and record again in the
     * right.
     */
    private static final int SIDE_LEFT = 1;
    private static final int SIDE_RIGHT = 2;

    private final LearningBottomWidget widget;
    private final StoryRecordView recordView;
    private final StoryPlayView playView;
    private final LearningBottomWidget.Item originalItem;
    private final LearningBottomWidget.Item replayItem;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports the end of a take only while recording is true, so a post that fires after
     * stopRecording, or a timer started with no take, tells the listener nothing.
     */
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            if (recording && listener != null) {
                listener.onRecordFinished();
            }
        }
    };

    /**
     * Null until setListener is called; every tap handler checks it, so taps before that are
     * dropped.
     */
    private PlayerListener listener;
    private boolean recording;

    public ReadingPlayer(LearningBottomWidget widget) {
        this.widget = widget;
        this.recordView = widget.getRecordView();
        this.playView = (StoryPlayView) widget.rootView.findViewById(R.id.view_learning_play);
        originalItem = new LearningBottomWidget.ItemBuilder().setSide(SIDE_LEFT)
                .setIconRes(R.drawable.story_intro_audio_idle)
                .setText(widget.rootView.getContext().getString(R.string.consolidation_original))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPlayOriginalClicked();
                        }
                    }
                }).build();
        replayItem = new LearningBottomWidget.ItemBuilder().setSide(SIDE_RIGHT)
                .setIconRes(R.drawable.ic_story_retry)
                .setText(widget.rootView.getContext().getString(R.string.consolidation_retry))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReplayClicked();
                        }
                    }
                }).build();
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordClicked();
                }
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayRecordClicked();
                }
            }
        });
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** A new sentence: original and record, no take. */
    public void prepare() {
        // resetRecord first cancels any running take and its timer; hideAll then clears both sides
        // before only original is put back. INVISIBLE keeps the playback view's space in the
        // layout.
        resetRecord();
        resetState();
        widget.hideAll();
        widget.showSide(originalItem);
        recordView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.INVISIBLE);
        setEnabled(true);
    }

    public void show() {
        widget.rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        widget.rootView.setVisibility(View.GONE);
    }

    /** Ready to record (again): original and record. */
    public void showReady() {
        recordView.setSelected(false);
        widget.showSide(originalItem);
        recordView.setVisibility(View.VISIBLE);
    }

    /** A take starts: the other controls hide. */
    public void startRecording() {
        recording = true;
        widget.hideAll();
        playView.setVisibility(View.INVISIBLE);
        // The ring and the timeUp timer do not start here; showTimer starts them.
        recordView.setActivated(true);
    }

    /** The take may run time ms: the ring runs and, when it is up, the take is finished. */
    public void showTimer(long time) {
        recordView.startAnimation(time);
        // Any earlier timeUp is removed first, so only one is pending: showTimer(5000) and then
        // showTimer(3000) a second later fire once, 4000 ms after the first call.
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, time);
    }

    public void stopRecording() {
        recording = false;
        // Removing the pending timeUp keeps a take that was stopped early from reporting its end
        // later.
        handler.removeCallbacks(timeUp);
        recordView.stopAnimation();
        recordView.setActivated(false);
    }

    /** The take is done and being scored. */
    public void showCompleted() {
        // The take and its timer stop before the button is marked selected; showReady,
        // showRecordResult and resetRecord clear that mark.
        stopRecording();
        recordView.setSelected(true);
    }

    /** The take is scored: original, its playback and record again. */
    public void showRecordResult() {
        recordView.setSelected(false);
        widget.showSide(originalItem);
        // Both sides show here, unlike in showReady, so the right-hand record again item appears
        // only once a take is scored.
        widget.showSide(replayItem);
        recordView.setVisibility(View.VISIBLE);
        playView.setVisibility(View.VISIBLE);
    }

    /** The take's playback has ended: the listener hears it. */
    public void stopPlayback() {
        // Unlike resetState, this also tells the listener; resetState clears playback without an
        // onPlayFinished call.
        playView.stopAnimation();
        playView.setActivated(false);
        if (listener != null) {
            listener.onPlayFinished();
        }
    }

    /** No playback shows. */
    public void resetState() {
        playView.stopAnimation();
        playView.setActivated(false);
    }

    /** No take runs. */
    public void resetRecord() {
        // stopRecording runs only during a take. Otherwise the timer is not removed here, and a
        // pending timeUp then finds recording false and does nothing.
        if (recording) {
            stopRecording();
        }
        recordView.setSelected(false);
    }

    public void setEnabled(boolean enabled) {
        recordView.setEnabled(enabled);
        playView.setEnabled(enabled);
        // Only the left layout, which holds original, is dimmed to 0.4 alpha. The record and
        // playback views are only disabled, and the right side is not changed.
        View left = widget.rootView.findViewById(R.id.layout_learning_bottom_left);
        left.setEnabled(enabled);
        left.setAlpha(enabled ? 1f : 0.4f);
    }
}
