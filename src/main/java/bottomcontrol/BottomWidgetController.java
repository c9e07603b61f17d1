/*
 * Keeps four flags that mirror what the page has reported as playing, recording or recorded. The
 * flags pick which listener call a tap makes and how the buttons are rebuilt. A tap never changes
 * a flag itself: it only asks the listener. The page answers by calling playOriginal,
 * startRecording, showEvaluated, playRecord and the like, and those calls set the flags and the
 * views. Starting a take also arms a main-thread timer that asks the listener to stop when the
 * take's time is up. reset returns the controls to a known state for each new sentence.
 */
package bottomcontrol;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.story.thiz.widget.BottomWidgetCallbacks;
import com.solvilix.speak.learning.story.thiz.widget.LearningBottomWidget;
import com.solvilix.speak.learning.story.thiz.widget.StoryPlayView;
import com.solvilix.speak.learning.story.thiz.widget.StoryRecordView;

/**
 * The story consolidation page's record controls over the learning bottom widget: "original" on
 * the left (play / stop the sentence's audio), the record button in the middle (start / stop a
 * take; the take's time limit stops it), and once there is a take (the child buttons) the take's
 * playback beside it. Each tap is told to the listener; what is shown follows the page's calls.
 */
public class BottomWidgetController {

    /**
     * The side passed to the item builder for both original items.
     */
    private static final int SIDE_LEFT = 1;

    private final LearningBottomWidget widget;
    private final StoryRecordView recordView;
    private final StoryPlayView playView;
    /**
     * These two items fill the same slot and differ only in their icon. They share one click
     * handler, so swapping them never changes what a tap does.
     */
    private final LearningBottomWidget.Item originalItem;
    private final LearningBottomWidget.Item originalPlayingItem;
    /**
     * Uses the main looper so the time-up check runs on the UI thread, alongside the click
     * handlers that read the same flags.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Asks the listener to stop only while a take is still running. If the page has already ended
     * the take, a stale run does nothing.
     */
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            if (recording && listener != null) {
                listener.onRecordStopClicked();
            }
        }
    };

    private BottomWidgetCallbacks.Listener listener;
    /**
     * These flags change only through the page's calls, never on a tap. A tap the page ignores
     * therefore leaves the buttons as they were.
     */
    private boolean originalPlaying;
    private boolean recording;
    private boolean recordPlaying;
    private boolean hasRecord;

    public BottomWidgetController(LearningBottomWidget widget) {
        this.widget = widget;
        this.recordView = widget.getRecordView();
        this.playView = (StoryPlayView) widget.rootView.findViewById(R.id.view_learning_play);
        String original = widget.rootView.getContext().getString(R.string.consolidation_original);
        View.OnClickListener originalClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setListener are dropped.
                if (listener == null) {
                    return;
                }
                if (originalPlaying) {
                    listener.onOriginalStopClicked();
                } else {
                    listener.onOriginalPlayClicked();
                }
            }
        };
        originalItem = new LearningBottomWidget.ItemBuilder().setSide(SIDE_LEFT)
                .setIconRes(R.drawable.story_intro_audio_idle).setText(original).setOnClickListener(originalClick).build();
        originalPlayingItem = new LearningBottomWidget.ItemBuilder().setSide(SIDE_LEFT)
                .setIconRes(R.drawable.story_intro_audio_playing).setText(original).setOnClickListener(originalClick).build();
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (recording) {
                    listener.onRecordStopClicked();
                } else {
                    listener.onRecordStartClicked();
                }
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (recordPlaying) {
                    listener.onRecordPlayStopClicked();
                } else {
                    listener.onRecordPlayClicked();
                }
            }
        });
    }

    public void setListener(BottomWidgetCallbacks.Listener listener) {
        this.listener = listener;
    }

    /** A new sentence: nothing plays or records; with clear, the take before is gone too. */
    public void reset(boolean clear) {
        // Removing the pending timer first keeps a take from the previous sentence from asking to
        // stop during this one.
        handler.removeCallbacks(timeUp);
        recording = false;
        originalPlaying = false;
        recordPlaying = false;
        recordView.stopAnimation();
        recordView.setActivated(false);
        // Clears the scoring mark that showEvaluating sets.
        recordView.setSelected(false);
        playView.stopAnimation();
        playView.setActivated(false);
        // Without clear, hasRecord stays as it was, so showButtons keeps the previous take's play
        // button.
        if (clear) {
            hasRecord = false;
        }
        // Re-enables everything, so an earlier setEnabled(false) does not carry over into the new
        // sentence.
        setEnabled(true);
        showButtons();
    }

    /** Only the record button and the original: no take yet. */
    public void showRootRecordButtons() {
        hasRecord = false;
        showButtons();
    }

    /** The take's playback beside them. */
    public void showChildRecordButtons() {
        hasRecord = true;
        showButtons();
    }

    /**
     * Rebuilds the buttons from the flags. hideAll drops every side item, and the original then
     * comes back in its playing or idle look. The play view is made INVISIBLE rather than removed,
     * so it keeps its layout space.
     */
    private void showButtons() {
        widget.hideAll();
        widget.showSide(originalPlaying ? originalPlayingItem : originalItem);
        recordView.setVisibility(View.VISIBLE);
        playView.setVisibility(hasRecord ? View.VISIBLE : View.INVISIBLE);
    }

    public void playOriginal() {
        originalPlaying = true;
        // Only the side item is swapped; the record and play views are left as they are.
        widget.showSide(originalPlayingItem);
    }

    public void stopOriginal() {
        originalPlaying = false;
        widget.showSide(originalItem);
    }

    /** The original was played to its end. */
    public void showOriginalSuccess() {
        stopOriginal();
    }

    /** The original could not be played: it shows as not playing. */
    public void showOriginalFailure() {
        stopOriginal();
    }

    /** A take of at most time ms: the ring runs, the others hide, and time up stops it. */
    public void startRecording(long time) {
        recording = true;
        // Recording hides the original, so it is also marked as not playing; a later showButtons
        // brings it back idle.
        originalPlaying = false;
        widget.hideAll();
        // The take's playback is hidden while recording, but hasRecord is kept, so a failed take
        // brings the play button back.
        playView.setVisibility(View.INVISIBLE);
        recordView.setActivated(true);
        recordView.startAnimation(time);
        // With time 15000, the ring runs for 15 s and timeUp is posted for 15000 ms. Removing
        // first keeps only one timer pending if startRecording is called twice.
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, time);
    }

    /**
     * The shared end of a take for the scoring, scored and failed paths. It cancels the timer, so
     * the timer cannot fire after the take is over.
     */
    private void endRecording() {
        recording = false;
        handler.removeCallbacks(timeUp);
        recordView.stopAnimation();
        recordView.setActivated(false);
    }

    /** The take is being scored. */
    public void showEvaluating() {
        endRecording();
        // selected marks the record button as scoring until showEvaluated or showRecordFailed
        // clears it.
        recordView.setSelected(true);
    }

    /** The take is scored: it can be played back. */
    public void showEvaluated() {
        endRecording();
        recordView.setSelected(false);
        showChildRecordButtons();
    }

    /** The take failed: back to the buttons before it. */
    public void showRecordFailed() {
        endRecording();
        recordView.setSelected(false);
        // hasRecord is unchanged, so an earlier take still shows its play button.
        showButtons();
    }

    /** The take's playback has ended. */
    public void showRecordFinished() {
        // Stops the playback look first, then redraws the buttons from the flags.
        stopRecordPlayback();
        showButtons();
    }

    public void playRecord() {
        recordPlaying = true;
        // Only the activated state changes here; stopRecordPlayback also stops the view's
        // animation.
        playView.setActivated(true);
    }

    public void stopRecordPlayback() {
        recordPlaying = false;
        playView.stopAnimation();
        playView.setActivated(false);
    }

    public void setEnabled(boolean enabled) {
        recordView.setEnabled(enabled);
        playView.setEnabled(enabled);
        // The left area is looked up in the root on each call. When disabled it is also dimmed:
        // false gives alpha 0.4 and true gives 1.
        View left = widget.rootView.findViewById(R.id.layout_learning_bottom_left);
        left.setEnabled(enabled);
        left.setAlpha(enabled ? 1f : 0.4f);
    }
}
