/*
 * Drives the on-screen video controls. It wires the controller layout's play toggle, seek bar,
 * full-screen toggle, subtitle-mode radio group, back button and root view to one shared
 * ControlListener, which turns user actions into Callback calls. In the other direction, the
 * player reports its state through the PlaybackController methods, which update the play toggle,
 * progress bar and time readout with the listener detached, so these updates are not echoed back
 * to the callback. A single runnable posted to the root view hides the controls 2000 ms after the
 * last interaction. A tap on the root toggles the controls, and two taps within the system
 * double-tap timeout toggle playback.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.databinding.FragmentExtensiveReviewBinding;
import com.solvilix.speak.databinding.LayoutExtensiveReviewVideoControllerBinding;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.tools.media.widget.controller.TimelineIndicator;

import controller.PlaybackController;
import tracking.EventBuilder;
import tracking.EventTracker;

public class VideoControllerWidget extends ActivityWrapper implements PlaybackController {
    /**
     * The system double-tap window in milliseconds, compared in handleContentTap against
     * differences in SystemClock.elapsedRealtime.
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    private final ControlListener listener;
    private final TimelineIndicator timeline;
    private final SeekBar progressBar;
    private final CheckBox fullScreenCheckBox;
    private final RadioGroup subtitleModeGroup;
    /**
     * The last duration seen from the player, kept so that seek-bar drags can show the time
     * against it.
     */
    private long duration;
    private Callback callback;
    /**
     * True from the start to the end of a seek-bar drag; onProgress skips position updates while
     * it is set.
     */
    private boolean seeking = false;
    /**
     * Elapsed realtime of the previous root tap. 0 means no tap is pending, so the next tap counts
     * as a single tap.
     */
    private long lastTapTime = 0;

    private final View controllerRoot;
    private final View controllerContent;
    private final CheckBox playButton;
    private final FragmentExtensiveReviewBinding binding;
    private final View modeEnButton;
    private final View modeCnButton;
    private final View modeAllButton;
    private final View subtitleButton;
    private final View backButton;

    /**
     * The only auto-hide task. Every scheduler removes it before posting, so at most one is
     * pending on controllerRoot.
     */
    private final Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    public VideoControllerWidget(FragmentExtensiveReviewBinding binding, BizActivity activity) {
        super(activity);
        this.binding = binding;
        this.listener = new ControlListener();

        LayoutExtensiveReviewVideoControllerBinding controllerRoot = binding.containerVideo.controllerRoot;
        this.timeline = controllerRoot.toolsMediaExoTimeline;
        this.controllerContent = controllerRoot.controllerContent;
        this.progressBar = controllerRoot.toolsMediaExoProgress;
        progressBar.setOnSeekBarChangeListener(listener);
        // This 1000 only holds until the first onProgress, which replaces the maximum with the
        // player's duration.
        progressBar.setMax(1000);

        this.playButton = binding.containerVideo.controllerRoot.play;
        // Only a click listener goes on the play toggle here. Its checked-change listener is
        // attached by onPaused and onPlaying, so toggling it before the player reports either
        // state does not reach the callback.
        playButton.setOnClickListener(listener);

        LayoutExtensiveReviewVideoControllerBinding controllerRoot1 = binding.containerVideo.controllerRoot;
        this.subtitleButton = controllerRoot1.toolsMediaExoSubtitle;
        this.fullScreenCheckBox = controllerRoot1.toolsMediaExoFullScreen;
        fullScreenCheckBox.setOnCheckedChangeListener(listener);

        this.subtitleModeGroup = binding.containerVideo.controllerRoot.toolsMediaExoSubtitleContainer;
        subtitleModeGroup.setOnCheckedChangeListener(listener);

        this.controllerRoot = binding.containerVideo.controllerRoot.controllerRoot;
        this.controllerRoot.setOnClickListener(listener);

        LayoutExtensiveReviewVideoControllerBinding controllerRoot2 = binding.containerVideo.controllerRoot;
        this.modeEnButton = controllerRoot2.modeEn;
        this.modeCnButton = controllerRoot2.modeCn;
        this.modeAllButton = controllerRoot2.modeAll;
        this.backButton = controllerRoot2.controllerBack;
        backButton.setOnClickListener(listener);

        // Arms the first auto-hide, so the controls hide 2000 ms after construction unless an
        // interaction reschedules the timer.
        scheduleAutoHide();
    }


    private void notifyBack() {
        if (callback != null) {
            callback.onBack();
        }
    }

    /**
     * lastTapTime is updated before the null check, so every tap counts toward the double-tap
     * window. With a 300 ms timeout, a tap at 10000 after one at 9800 gives 200 and toggles
     * playback, while a tap at 10500 after 9800 gives 700 and toggles the controls. The first tap
     * of any pair has already toggled the controls.
     */
    private void handleContentTap() {
        long now = SystemClock.elapsedRealtime();
        long previous = this.lastTapTime;
        this.lastTapTime = now;
        if (this.controllerRoot == null) {
            return;
        }
        if (now - previous <= DOUBLE_TAP_TIMEOUT) {
            togglePlay();
        } else {
            toggleControllerVisibility();
        }
    }

    private void togglePlay() {
        // toggle flips the checked state, which fires the checked-change listener and so reaches
        // Callback.onPlayChanged.
        this.playButton.toggle();
        // Resetting to 0 stops a third quick tap from pairing with the second and toggling
        // playback again.
        this.lastTapTime = 0;
    }

    private void toggleControllerVisibility() {
        if (isControllerVisible()) {
            hideController();
        } else {
            showController();
        }
    }

    private void toggleSubtitle() {
        EventBuilder event = EventTracker.getInstance().newEvent("Listen_Lesson_BtnClick");
        event.put("btn_name", "字幕");
        event.send();

        // A missing group is read as GONE. Any state other than VISIBLE, GONE included, becomes
        // VISIBLE, and VISIBLE becomes INVISIBLE, which keeps its layout space.
        int visibility = this.subtitleModeGroup == null ? View.GONE : this.subtitleModeGroup.getVisibility();
        if (this.subtitleModeGroup != null) {
            this.subtitleModeGroup.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
        // Opening or closing the subtitle picker counts as an interaction and restarts the 2000 ms
        // hide timer.
        scheduleAutoHide();
    }

    private void hideControllerContent() {
        this.controllerContent.setVisibility(View.GONE);
    }

    private void showControllerContent() {
        this.controllerContent.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the content is already hidden. Otherwise it cancels the pending auto-hide
     * and hides both the content and the subtitle picker.
     */
    public void hideController() {
        if (!isControllerVisible()) {
            return;
        }
        this.controllerRoot.removeCallbacks(hideControllerRunnable);
        hideControllerContent();
        this.subtitleModeGroup.setVisibility(View.GONE);
    }

    /**
     * Removing the runnable before posting restarts the countdown on each call instead of stacking
     * runnables.
     */
    protected void scheduleAutoHide() {
        this.controllerRoot.removeCallbacks(this.hideControllerRunnable);
        controllerRoot.postDelayed(this.hideControllerRunnable, 2000);
    }

    /**
     * Visibility is judged from controllerContent alone, so the play button and subtitle group can
     * be showing while this returns false.
     */
    public boolean isControllerVisible() {
        return this.controllerContent != null
                && this.controllerContent.getVisibility() == View.VISIBLE;
    }

    public void setFullScreen(boolean fullscreen) {
        // Detaching the listener around setChecked keeps this programmatic change from calling
        // onFullScreenChanged.
        fullScreenCheckBox.setOnCheckedChangeListener(null);
        fullScreenCheckBox.setChecked(fullscreen);
        fullScreenCheckBox.setOnCheckedChangeListener(listener);
        // Full screen uses the larger time text, scales the subtitle picker by 1.2 and lifts it by
        // the margin5 dimension. Leaving full screen restores scale 1 and no offset.
        timeline.setTextSize(TypedValue.COMPLEX_UNIT_PX, fullscreen ? getResources().getDimension(R.dimen.tools_media_textsize14) : getResources().getDimension(R.dimen.tools_media_textsize9));
        this.subtitleModeGroup.setScaleX(fullscreen ? 1.2f : 1.0f);
        this.subtitleModeGroup.setScaleY(fullscreen ? 1.2f : 1.0f);
        this.subtitleModeGroup.setTranslationY(fullscreen ? -getResources().getDimension(R.dimen.tools_media_margin5) : 0);
        // Outside full screen these controls become INVISIBLE rather than GONE, so they keep their
        // layout space. The subtitle picker is closed on every switch.
        int visibility = fullscreen ? View.VISIBLE : View.INVISIBLE;
        this.playButton.setVisibility(visibility);
        this.progressBar.setVisibility(visibility);
        this.timeline.setVisibility(visibility);
        this.subtitleModeGroup.setVisibility(View.INVISIBLE);
        this.subtitleButton.setVisibility(visibility);
        this.backButton.setVisibility(visibility);
    }

    /**
     * A lone mode 3 disables the subtitle button entirely. Otherwise each listed 0, 1 or 2 shows
     * its button and the others stay hidden. Mode 3 in a longer list shows nothing extra, and an
     * empty array leaves the subtitle button active with no mode buttons. For example, modes {1,
     * 2} show English and Chinese but hide the all-subtitles button.
     */
    public void setModes(Mode[] modes) {
        // mode 0: all subtitles, 1: English, 2: Chinese, 3: none
        if (modes.length == 1 && modes[0].mode == 3) {
            this.subtitleModeGroup.setVisibility(View.GONE);
            this.subtitleButton.setOnClickListener(null);
            return;
        }
        this.subtitleButton.setOnClickListener(listener);
        this.modeEnButton.setVisibility(View.GONE);
        this.modeCnButton.setVisibility(View.GONE);
        this.modeAllButton.setVisibility(View.GONE);
        for (Mode mode : modes) {
            if (mode.mode == 0) {
                this.modeAllButton.setVisibility(View.VISIBLE);
            } else if (mode.mode == 1) {
                this.modeEnButton.setVisibility(View.VISIBLE);
            } else if (mode.mode == 2) {
                this.modeCnButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The listener is detached so that selecting the player's current mode does not call
     * onModeChanged. A value outside 0 to 3 leaves nothing checked after clearCheck.
     */
    public void setMode(int mode) {
        subtitleModeGroup.setOnCheckedChangeListener(null);
        subtitleModeGroup.clearCheck();
        if (mode == 0) {
            subtitleModeGroup.check(R.id.mode_all);
        } else if (mode == 1) {
            subtitleModeGroup.check(R.id.mode_en);
        } else if (mode == 2) {
            subtitleModeGroup.check(R.id.mode_cn);
        } else if (mode == 3) {
            subtitleModeGroup.check(R.id.mode_none);
        }
        subtitleModeGroup.setOnCheckedChangeListener(listener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showController() {
        if (isControllerVisible()) {
            return;
        }
        // The content was hidden if this line is reached, so any leftover runnable is cleared
        // before showing and a fresh 2000 ms countdown starts.
        controllerRoot.removeCallbacks(hideControllerRunnable);
        showControllerContent();
        scheduleAutoHide();
    }

    @Override
    public void onEnded() {
        // The content is hidden at the end, but the play button is forced visible, even outside
        // full screen where setFullScreen made it invisible.
        hideControllerContent();
        if (this.playButton != null) {
            this.playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPaused() {
        // Same detach pattern as setFullScreen: the toggle shows paused without telling the
        // callback, and the listener attached afterwards is what lets user toggles through.
        playButton.setOnCheckedChangeListener(null);
        playButton.setChecked(false);
        playButton.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onPlaying() {
        playButton.setOnCheckedChangeListener(null);
        playButton.setChecked(true);
        playButton.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onProgress(long position, long duration) {
        // The bar's maximum follows the duration, so progress and maximum share units; a duration
        // of 180000 with a position of 90000 puts the thumb at the midpoint. The int casts require
        // both values to fit in an int.
        this.duration = duration;
        if (this.progressBar != null && this.progressBar.getMax() != duration) {
            this.progressBar.setMax((int) duration);
        }
        // During a drag the stored duration and the maximum are still refreshed, but the thumb and
        // time text are left to the user.
        if (this.seeking) {
            return;
        }
        if (this.progressBar != null) {
            this.progressBar.setProgress((int) position);
        }
        if (this.timeline != null) {
            this.timeline.updateTime(position, duration);
        }
    }

    /**
     * Implemented by the owner to act on user input. Each of these methods is called only when a
     * callback has been set.
     */
    public interface Callback {
        void onPlayChanged(boolean isChecked);

        void onSeekTo(long seekTo);

        void onModeChanged(int mode);

        void onFullScreenChanged(boolean isChecked);

        void onBack();

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    /**
     * One instance listens to the seek bar, the clicks, the play and full-screen toggles and the
     * subtitle radio group. It dispatches by comparing the source view with the stored fields.
     */
    private final class ControlListener implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CheckBox.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Without a callback the change is only tracked. The two toggles share this listener,
            // so they are told apart by identity.
            if (callback == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            if (buttonView == playButton) {
                callback.onPlayChanged(isChecked);
            } else if (buttonView == fullScreenCheckBox) {
                callback.onFullScreenChanged(isChecked);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (subtitleButton == v) {
                toggleSubtitle();
            } else if (v == controllerRoot) {
                handleContentTap();
            } else if (v == backButton) {
                notifyBack();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time text here; progress set by the player already
            // updates it in onProgress.
            if (fromUser && timeline != null) {
                timeline.updateTime(progress, duration);
            }
            if (callback != null) {
                // Every progress change is forwarded, including changes set by onProgress.
                callback.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            // Cancelling the auto-hide keeps the controls on screen for the whole drag;
            // onStopTrackingTouch re-arms it.
            controllerRoot.removeCallbacks(hideControllerRunnable);
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            if (callback != null) {
                // The seek target is the thumb position, which is in duration units once
                // onProgress has set the maximum.
                callback.onSeekTo(seekBar.getProgress());
            }
            scheduleAutoHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(RadioGroup group, int checkId) {
            if (callback == null) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkId);
                return;
            }
            // The ids map to the same 0 to 3 numbers that setMode accepts, so a mode reported
            // through onModeChanged can be passed back to setMode unchanged.
            if (checkId == R.id.mode_all) {
                callback.onModeChanged(0);
            } else if (checkId == R.id.mode_en) {
                callback.onModeChanged(1);
            } else if (checkId == R.id.mode_cn) {
                callback.onModeChanged(2);
            } else if (checkId == R.id.mode_none) {
                callback.onModeChanged(3);
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkId);
        }
    }
}
