/*
 * Connects the review screen's playback controls to a Callback2 host: user actions on the seek
 * bar, play/pause, cue buttons, repeat checkboxes and the speed, font-size and vocab-level panels
 * are forwarded to the callback, and analytics events are sent. The host pushes state back through
 * updateProgress, applySubtitleState, applyRepeatState, updateIntervalState, setSpeedText and
 * setVocabLevels. The speed, interval and font-size panels are ViewStubs. Making one VISIBLE
 * inflates it, and only then can its setup method look up its views and wire them. Repeat
 * checkboxes have their listeners detached while state is applied in code, so that no callback
 * fires. The interval checkbox is checked against the shared RepeatStore singleton.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.databinding.FragmentExtensiveReviewBinding;
import com.solvilix.speak.learning.extensive.cview.ExtensiveSeekBar;
import com.solvilix.speak.learning.extensive.review.dialog.VocabLevelsDialog;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.speak.misc.cview.seekbar.IndicatorSeekBar;
import com.solvilix.speak.misc.cview.seekbar.SeekChangeListener;
import com.solvilix.speak.misc.cview.seekbar.SeekParams;
import com.solvilix.tools.media.video.subtitle.SubtitleData;

import app.listen.tracking.ListenTracker;
import app.listening.ListenPrefs;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tracking.EventBuilder;
import tracking.EventTracker;

import vocab.VocabStore;

/**
 * One instance serves as both the click listener and the checked-change listener for every
 * control, and dispatches by comparing the event's view with the stored fields.
 */
public class ExtensiveReviewControlView extends ActivityWrapper implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The six playback rates map in order onto speed1Text through speed6Text. For example,
     * speed4Text applies SPEEDS[3], which is 1.2x.
     */
    private static final float[] SPEEDS = {0.5f, 0.8f, 1f, 1.2f, 1.5f, 2f};
    private final Callback2 callback;
    private final FragmentExtensiveReviewBinding binding;

    private final View controlMoreContainer;
    private final ViewStub speedStub;
    private final ViewStub intervalStub;
    private final ViewStub fontSizeStub;
    private final ExtensiveSeekBar seekBar;
    private final TextView startTimeText;
    private final TextView endTimeText;
    private final ImageView controlMoreButton;
    private final CheckBox repeatSentenceBox;
    private final CheckBox repeatPageBox;
    private final CheckBox repeatIntervalBox;
    private final View speedContainer;
    private final TextView speedText;
    private final ImageView fontSizeButton;
    private final ImageView prevCueButton;
    private final ImageView mediaSwitchButton;
    private final ImageView nextCueButton;
    private ImageView speedBackButton;
    private TextView speed1Text;
    private TextView speed2Text;
    private TextView speed3Text;
    private TextView speed4Text;
    private TextView speed5Text;
    private TextView speed6Text;
    private ImageView intervalBackButton;
    private TextView intervalPointText;
    private TextView intervalResetButton;
    private TextView intervalCancelButton;
    private ImageView fontSizeBackButton;
    private ImageView vocabLevelsButton;
    private View splitView;
    private VocabLevelsDialog vocabDialog;

    private final HashMap<Float, TextView> speedViews = new HashMap<>();
    /**
     * Starts at 0.5f and only changes through setSpeedText, so the host should call setSpeedText
     * with the real rate before the speed panel is opened. Otherwise the 0.5x item is highlighted.
     */
    private float currentSpeed = SPEEDS[0];
    /**
     * textBuilder and formatter are shared by every formatTime call. The formatter writes into
     * textBuilder, so the builder must be emptied before each format.
     */
    private final StringBuilder textBuilder;
    private final Formatter formatter;

    private List<ExtensiveApi.VocabLevel> vocabLevels;
    /**
     * Set by applySubtitleState and read by applyRepeatState, so a later repeat-state refresh
     * keeps the repeat boxes disabled when there are no cues.
     */
    private boolean noSubtitle = false;
    private ExtensiveApi.VocabLevel selectedLevel;
    /**
     * When true, the sentence-repeat and more-button taps are reported through ListenTracker
     * instead of, or as well as, the EventTracker events.
     */
    private boolean trackEnabled;

    public ExtensiveReviewControlView(final FragmentExtensiveReviewBinding binding, BizActivity activity, boolean shouldTrack, Callback2 callback) {
        super(activity);
        this.callback = callback;
        this.binding = binding;
        trackEnabled = shouldTrack;

        controlMoreContainer = binding.flControlMore;
        speedStub = binding.stubSpeedControl;
        intervalStub = binding.stubIntervalControl;
        fontSizeStub = binding.stubFontSizeControl;

        seekBar = binding.seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateProgress also moves the bar through setProgress, which reaches here with
                // fromUser false. The filter keeps playback updates from being echoed back as user
                // seeks.
                if (fromUser) {
                    callback.onProgressChanged3(seekBar, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                callback.onSeekTracking(true);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tracking is cleared before the seek is issued, so the host sees the final drag
                // position only after it has left tracking mode. The int progress is widened to
                // long and uses the same units given to updateProgress.
                callback.onSeekTracking(false);
                callback.onSeekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        startTimeText = binding.tvStart;
        endTimeText = binding.tvEnd;

        // The prev/next cue buttons and the sentence and interval boxes get no listeners here.
        // applySubtitleState or applyRepeatState attaches them once the cue list is known to be
        // non-empty.
        mediaSwitchButton = binding.controlView.ivMediaSwitch;
        mediaSwitchButton.setOnClickListener(this);

        nextCueButton = binding.controlView.ivNextCue;
        prevCueButton = binding.controlView.ivPrevCue;

        controlMoreButton = binding.controlView.ivControlMore;
        controlMoreButton.setOnClickListener(this);

        repeatSentenceBox = binding.controlView.cbRepeatSentence;

        repeatPageBox = binding.containerMoreControl.cbRepeatPage;
        // The page-repeat box is wired at once, because it does not depend on subtitles being
        // present.
        repeatPageBox.setOnCheckedChangeListener(this);

        repeatIntervalBox = binding.containerMoreControl.cbRepeatInterval;

        speedContainer = binding.containerMoreControl.speedContainer;
        speedContainer.setOnClickListener(this);
        speedText = binding.containerMoreControl.tvSpeed;

        fontSizeButton = binding.containerMoreControl.ivFontSize;
        vocabLevelsButton = binding.containerMoreControl.ivVocabLevels;
        splitView = binding.containerMoreControl.splitView;

        fontSizeButton.setOnClickListener(this);
        vocabLevelsButton.setOnClickListener(this);

        textBuilder = new StringBuilder();
        // The formatter uses the default locale at construction time for digit formatting in
        // formatTime.
        formatter = new Formatter(textBuilder, Locale.getDefault());
    }

    /**
     * setSpeedText must run before updateSpeedSelection, because it sets currentSpeed, which the
     * selection pass compares against. Reversing them would highlight the previous rate.
     */
    private void applySpeed(float speed) {
        callback.onSpeedChanged(speed);
        setSpeedText(speed);
        updateSpeedSelection();
        trackSpeed(speed);
    }

    /**
     * Uses exact float equality between the map keys and currentSpeed. This matches only when the
     * host's rate is one of the SPEEDS values: passing 1.25f leaves every item unselected. The map
     * is empty until the speed panel has been set up, so this does nothing before then.
     */
    private void updateSpeedSelection() {
        for (Map.Entry<Float, TextView> entry : speedViews.entrySet()) {
            Float speed = entry.getKey();
            TextView speedView = entry.getValue();
            if (speedView == null) {
                return;
            }
            speedView.setSelected(speed.floatValue() == currentSpeed);
        }
    }

    /**
     * Does nothing until setVocabLevels has supplied a non-null list. The dialog's choices update
     * selectedLevel and persist the level id through VocabStore, so the next setVocabLevels call
     * will prefer the stored id.
     */
    private void showVocabDialog(ExtensiveApi.VocabLevel selectedLevel) {
        if (vocabLevels == null) {
            return;
        }
        vocabDialog = new VocabLevelsDialog(getActivity(), selectedLevel, vocabLevels);
        vocabDialog.setListener(new VocabLevelsDialog.VocabLevelListener() {
            @Override
            public void onLevelSelected(@NonNull ExtensiveApi.VocabLevel selectedLevel) {
                ExtensiveReviewControlView.this.selectedLevel = selectedLevel;
                VocabStore.editor.setLevelId(getActivity(), selectedLevel.id);
            }

            @Override
            public void onLevelCleared() {
                // After clearing, an empty id is stored. setVocabLevels treats an empty id as no
                // selected level.
                ExtensiveReviewControlView.this.selectedLevel = null;
                VocabStore.editor.clearLevelId(getActivity());
                VocabStore.editor.setLevelId(getActivity(), "");
            }
        });
        vocabDialog.show(getActivity().getSupportFragmentManager(), "vocab_levels_dialog");
    }

    /**
     * Clamps negatives to zero and rounds milliseconds to the nearest second, then shows h:mm:ss
     * only when there is at least one hour. For example, 3,725,600 becomes 3726 s, giving hours 1,
     * minutes 2, seconds 6, which is "1:02:06". 59,499 gives "00:59", while 59,500 rounds up to
     * "01:00".
     */
    private String formatTime(long position) {
        long value = position < 0 ? 0 : position;
        value = (value + 500) / 1000; // remove milliseconds
        long seconds = value % 60;
        long minutes = (value / 60) % 60;
        long hours = value / 3600;
        // Without this reset the formatter would append to the previous result, and the returned
        // string would hold both times.
        textBuilder.setLength(0);
        return hours > 0 ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * The track methods each send one named EventTracker event with no properties, except
     * trackSpeed, which attaches the chosen rate as "tempo".
     */
    private void trackPlayPause() {
        EventTracker.getInstance().event("Listen_Lesson_Playpause").send();
    }

    private void trackMoreBack() {
        EventTracker.getInstance().event("Listen_Lesson_MoreBack").send();
    }

    private void trackMoreClick() {
        EventTracker.getInstance().event("Listen_Lesson_MoreClick").send();
    }

    private void trackNextSentence() {
        EventTracker.getInstance().event("ExtListen_NextSentenceClick").send();
    }

    private void trackPrevSentence() {
        EventTracker.getInstance().event("ExtListen_AboveSentenceClick").send();
    }

    private void trackCycleCancel() {
        EventTracker.getInstance().event("Listen_Lesson_SentencesCycle_Cancel").send();
    }

    private void trackCycleClick() {
        EventTracker.getInstance().event("Listen_Lesson_SentencesCycleClick").send();
    }

    private void trackCycleReset() {
        EventTracker.getInstance().event("Listen_Lesson_SentencesCycle_Reset").send();
    }

    private void trackSpeed(float speed) {
        EventBuilder event = EventTracker.getInstance().event("Listen_Lesson_Playspeed");
        event.put("tempo", speed);
        event.send();
    }

    private void trackFontSize() {
        EventTracker.getInstance().event("Listen_Lesson_Wordsize").send();
    }

    /**
     * Runs when the interval panel is closed with its back button. If the box is checked but the
     * store holds no interval (both points were not completed), it is unchecked. With its listener
     * attached, that runs the unchecked branch of onCheckedChanged, which notifies the host and
     * resets the panel.
     */
    private void syncIntervalRepeat() {
        if (!repeatIntervalBox.isChecked()) {
            return;
        }
        if (!RepeatStore.getInstance().hasIntervalParam()) {
            repeatIntervalBox.setChecked(false);
        }
    }

    /**
     * Setting a ViewStub to GONE does not inflate it, so panels that were never opened stay
     * uninflated.
     */
    private void hideAllControls() {
        intervalStub.setVisibility(View.GONE);
        speedStub.setVisibility(View.GONE);
        fontSizeStub.setVisibility(View.GONE);
        controlMoreContainer.setVisibility(View.GONE);
    }

    /**
     * Must run after the stub is made VISIBLE, since the views exist only after inflation.
     * Registering a click listener on the panel container makes it consume taps. onClick has no
     * branch for the container, so those taps do nothing beyond the analytics call.
     */
    private void setupFontSizeControl() {
        findView(R.id.container_font_size).setOnClickListener(this);
        fontSizeBackButton = (ImageView) findView(R.id.iv_font_size_back);
        fontSizeBackButton.setOnClickListener(this);
        IndicatorSeekBar seekBar = (IndicatorSeekBar) findView(R.id.font_size_seek_bar);
        // The slider starts from the saved subtitle size position. Every movement is forwarded to
        // the host as it happens, but the analytics event is sent only when the drag ends.
        seekBar.setProgress(ListenPrefs.getExtensiveReviewSubtitleSizePos(getActivity()));
        seekBar.setOnSeekChangeListener(new SeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams != null) {
                    callback.onFontSizeChanged(seekParams.progress);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                trackFontSize();
            }
        });
    }

    /**
     * Reset and cancel start unclickable. updateIntervalState enables reset from state 1 and
     * cancel from state 2. This runs each time the interval box is checked, so listeners are
     * simply re-registered.
     */
    private void setupIntervalControl() {
        findView(R.id.container_interval).setOnClickListener(this);
        intervalBackButton = (ImageView) findView(R.id.iv_interval_back);
        intervalBackButton.setOnClickListener(this);
        intervalPointText = (TextView) findView(R.id.tv_point);
        intervalResetButton = (TextView) findView(R.id.tv_interval_reset);
        intervalResetButton.setOnClickListener(this);
        intervalResetButton.setClickable(false);
        intervalCancelButton = (TextView) findView(R.id.tv_interval_cancel);
        intervalCancelButton.setOnClickListener(this);
        intervalCancelButton.setClickable(false);
    }

    /**
     * Fills speedViews each time the panel opens. The keys are the same each time, so entries are
     * overwritten, not duplicated. It then highlights the item for currentSpeed.
     */
    private void setupSpeedControl() {
        findView(R.id.container_speed).setOnClickListener(this);
        speedBackButton = (ImageView) findView(R.id.iv_speed_back);
        speedBackButton.setOnClickListener(this);

        speed1Text = (TextView) findView(R.id.tv_speed_1);
        speedViews.put(SPEEDS[0], speed1Text);
        speed1Text.setOnClickListener(this);
        speed2Text = (TextView) findView(R.id.tv_speed_2);
        speedViews.put(SPEEDS[1], speed2Text);
        speed2Text.setOnClickListener(this);
        speed3Text = (TextView) findView(R.id.tv_speed_3);
        speedViews.put(SPEEDS[2], speed3Text);
        speed3Text.setOnClickListener(this);
        speed4Text = (TextView) findView(R.id.tv_speed_4);
        speedViews.put(SPEEDS[3], speed4Text);
        speed4Text.setOnClickListener(this);
        speed5Text = (TextView) findView(R.id.tv_speed_5);
        speedViews.put(SPEEDS[4], speed5Text);
        speed5Text.setOnClickListener(this);
        speed6Text = (TextView) findView(R.id.tv_speed_6);
        speedViews.put(SPEEDS[5], speed6Text);
        speed6Text.setOnClickListener(this);

        updateSpeedSelection();
    }

    /**
     * performClick only reaches onClick while the cue buttons have a listener, which is when
     * subtitles have cues. Without cues this does nothing, and the same holds for clickPrevCue.
     */
    public void clickNextCue() {
        nextCueButton.performClick();
    }

    public void clickPrevCue() {
        prevCueButton.performClick();
    }

    /**
     * data and its cue list must be non-null. An empty cue list disables cue navigation, sentence
     * and interval repeat, and the font-size control. A non-empty list re-enables them and
     * attaches the listeners that the constructor leaves off.
     */
    public void applySubtitleState(SubtitleData data) {
        noSubtitle = data.getCues().isEmpty();
        if (noSubtitle) {
            prevCueButton.setOnClickListener(null);
            nextCueButton.setOnClickListener(null);
            repeatSentenceBox.setEnabled(false);
            repeatIntervalBox.setEnabled(false);
            fontSizeButton.setImageResource(R.drawable.icon_extensive_review_font_size_disabled);
            fontSizeButton.setClickable(false);
        } else {
            prevCueButton.setOnClickListener(this);
            nextCueButton.setOnClickListener(this);
            repeatSentenceBox.setEnabled(true);
            repeatIntervalBox.setEnabled(true);
            repeatSentenceBox.setOnCheckedChangeListener(this);
            repeatIntervalBox.setOnCheckedChangeListener(this);
            fontSizeButton.setImageResource(R.drawable.icon_extensive_review_font_size);
            fontSizeButton.setClickable(true);
        }
    }

    public void setLoading(boolean loading) {
        seekBar.setLoading(loading);
    }

    public void showPlayIcon() {
        mediaSwitchButton.setImageResource(R.drawable.icon_extensive_review_play);
    }

    /**
     * The seek range is applied even when the panel is not inflated. Passing -1, -1 is how callers
     * in this class clear it. State 0 waits for point A with nothing to undo, 1 waits for point B
     * with reset allowed, and 2 has a full interval with reset and cancel allowed. Any other state
     * only updates the range.
     */
    public void updateIntervalState(int state, long startTime, long endTime) {
        seekBar.setRange(startTime, endTime);

        // interval panel not inflated yet
        if (intervalStub.getParent() != null) {
            // A ViewStub removes itself from its parent when inflated, so a non-null parent means
            // the panel views are still null. Touching them would throw.
            return;
        }
        switch (state) {
            case 0:
                intervalPointText.setText(R.string.listen_core_play_mode_interval_select_point_a);
                intervalResetButton.setSelected(false);
                intervalResetButton.setClickable(false);
                intervalCancelButton.setSelected(false);
                intervalCancelButton.setClickable(false);
                break;
            case 1:
                intervalPointText.setText(R.string.listen_core_play_mode_interval_select_point_b);
                intervalResetButton.setSelected(true);
                intervalResetButton.setClickable(true);
                intervalCancelButton.setSelected(false);
                intervalCancelButton.setClickable(false);
                break;
            case 2:
                // 展示区间重复
                intervalPointText.setText(null);
                intervalResetButton.setSelected(true);
                intervalResetButton.setClickable(true);
                intervalCancelButton.setSelected(true);
                intervalCancelButton.setClickable(true);
                // Re-enables the sentence box, which the interval flow disabled when interval
                // repeat was turned on or reset.
                repeatSentenceBox.setEnabled(true);
                break;
        }
    }

    /**
     * Listeners are detached before setChecked so that mirroring the store does not call back into
     * onCheckedChanged. Otherwise the callback would fire and, for the interval box, the panel
     * would inflate. They are reattached only when cues exist. The seek range follows the stored
     * interval's times, or is cleared with -1, -1 when there is none.
     */
    public void applyRepeatState(RepeatStore repeatStore) {
        repeatSentenceBox.setOnCheckedChangeListener(null);
        repeatIntervalBox.setOnCheckedChangeListener(null);

        boolean hasSentence = repeatStore.hasSentenceParam();
        boolean hasInterval = repeatStore.hasIntervalParam();
        repeatSentenceBox.setChecked(hasSentence);
        repeatIntervalBox.setChecked(hasInterval);

        if (noSubtitle) {
            repeatSentenceBox.setEnabled(false);
            repeatIntervalBox.setEnabled(false);
        } else {
            repeatSentenceBox.setEnabled(true);
            repeatIntervalBox.setEnabled(true);
            repeatSentenceBox.setOnCheckedChangeListener(this);
            repeatIntervalBox.setOnCheckedChangeListener(this);
        }
        RepeatStore.RepeatParam intervalParam = repeatStore.getIntervalParam();
        if (intervalParam != null) {
            seekBar.setRange(intervalParam.startTime, intervalParam.endTime);
        } else {
            seekBar.setRange(-1, -1);
        }
    }

    /**
     * Same detach, set, reattach pattern, so host-driven updates do not fire onRepeatPageChanged
     * or show the toast.
     */
    public void setRepeatPage(boolean checked) {
        repeatPageBox.setOnCheckedChangeListener(null);
        repeatPageBox.setChecked(checked);
        repeatPageBox.setOnCheckedChangeListener(this);
    }

    /**
     * Only updates the label and currentSpeed. The panel highlight is refreshed by applySpeed or
     * the next setupSpeedControl. The rate is shown with one decimal in the default locale, so
     * 1.2f gives "1.2x" and 2f gives "2.0x".
     */
    @SuppressLint("DefaultLocale")
    public void setSpeedText(float speed) {
        currentSpeed = speed;
        speedText.setText(String.format("%.01fx", speed));
    }

    /**
     * A null list hides the vocab button and its divider and leaves selection unchanged. When
     * VocabStore has no stored id, levelId must be non-null because isEmpty is called on it. If no
     * level has a matching id, selectedLevel keeps its previous value.
     */
    public void setVocabLevels(List<ExtensiveApi.VocabLevel> vocabLevels, String levelId) {
        if (vocabLevels == null) {
            vocabLevelsButton.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            return;
        }
        vocabLevelsButton.setVisibility(View.VISIBLE);
        splitView.setVisibility(View.VISIBLE);

        this.vocabLevels = vocabLevels;
        String activeLevelId = VocabStore.editor.getLevelId(getActivity());
        if (activeLevelId != null) {
            // 没有设置过才使用外部的值
            levelId = activeLevelId;
        }
        if (!levelId.isEmpty()) {
            for (int i = 0; i < this.vocabLevels.size(); i++) {
                ExtensiveApi.VocabLevel item = this.vocabLevels.get(i);
                if (item.id.equals(levelId)) {
                    this.selectedLevel = item;
                    break;
                }
            }
        } else {
            this.selectedLevel = null;
        }
    }

    /**
     * Negative values are clamped to zero. Both values are cast to int for the seek bar, so they
     * must fit in int range. The bar is only touched when a value differs, which avoids redundant
     * updates. The resulting onProgressChanged calls arrive with fromUser false and are ignored.
     */
    public void updateProgress(long progress, long total) {
        if (progress < 0) {
            progress = 0;
        }
        if (total < 0) {
            total = 0;
        }
        if (seekBar != null) {
            if (seekBar.getMax() != (int) total) {
                seekBar.setMax((int) total);
            }
            if (seekBar.getProgress() != (int) progress) {
                seekBar.setProgress((int) progress);
            }
        }

        if (startTimeText != null) {
            startTimeText.setText(formatTime(progress));
        }
        if (endTimeText != null) {
            endTimeText.setText(formatTime(total));
        }
    }

    public void showPauseIcon() {
        mediaSwitchButton.setImageResource(R.drawable.icon_extensive_review_pause);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toast is shown only when a mode is turned on. Turning a mode off is reported
        // silently.
        if (buttonView == repeatPageBox) {
            // 整页循环
            callback.onRepeatPageChanged(isChecked);
            if (isChecked) {
                showToast(R.string.listen_core_play_mode_article);
            }
        } else if (buttonView == repeatSentenceBox) {
            // 单句循环
            callback.onSentenceRepeatChanged(isChecked);
            if (isChecked) {
                showToast(R.string.listen_core_play_mode_sentence);
            }
            if(trackEnabled){
                ListenTracker.getSharedInstance().trackCrossLearningClick("单句循环");
            }
        } else if (buttonView == repeatIntervalBox) {
            // 区间循环
            if (isChecked) {
                repeatSentenceBox.setChecked(false);
                repeatSentenceBox.setEnabled(false);
                intervalStub.setVisibility(View.VISIBLE);
                setupIntervalControl();

                callback.onIntervalRepeatChanged(true);

                callback.onControlsShown();

            } else {
                // Turning it off re-enables sentence repeat and resets the panel to state 0 with
                // the seek range cleared.
                repeatSentenceBox.setEnabled(true);
                callback.onIntervalRepeatChanged(false);
                updateIntervalState(0, -1, -1);
            }
            trackCycleClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Lazily created fields such as speedBackButton are null until their panel is set up, so
        // they never match the non-null v and those branches are skipped.
        if (v == prevCueButton) {
            callback.onPrevCue();
            trackPrevSentence();
        } else if (v == nextCueButton) {
            callback.onNextCue();
            trackNextSentence();
        } else if (v == mediaSwitchButton) {
            callback.onPlayPause();
            trackPlayPause();
        } else if (v == speedContainer) {
            speedStub.setVisibility(View.VISIBLE);
            setupSpeedControl();
        } else if (v == controlMoreButton) {
            // Toggles the extra controls. onMoreOpened fires only when they become visible.
            if (controlMoreContainer.getVisibility() == View.VISIBLE) {
                controlMoreContainer.setVisibility(View.GONE);
            } else {
                controlMoreContainer.setVisibility(View.VISIBLE);
                callback.onMoreOpened();
            }
            if(trackEnabled){
                ListenTracker.getSharedInstance().trackCrossLearningClick("更多");
            }else{
                trackMoreClick();
            }
        } else if (v == fontSizeButton) {
            fontSizeStub.setVisibility(View.VISIBLE);
            setupFontSizeControl();
            callback.onControlsShown();
        } else if (v == intervalBackButton) {
            intervalStub.setVisibility(View.GONE);
            // Closing the panel before both points are chosen unchecks the interval box through
            // syncIntervalRepeat.
            syncIntervalRepeat();
            trackMoreBack();
        } else if (v == intervalResetButton) {
            // Resets the panel to waiting for point A and keeps sentence repeat off and disabled,
            // because interval repeat is still checked.
            updateIntervalState(0, -1, -1);
            repeatSentenceBox.setChecked(false);
            repeatSentenceBox.setEnabled(false);
            callback.onIntervalReset();
            trackCycleReset();
        } else if (v == intervalCancelButton) {
            intervalStub.setVisibility(View.GONE);
            // Unchecking goes through onCheckedChanged, which notifies the host with
            // onIntervalRepeatChanged(false) and resets the panel state.
            repeatIntervalBox.setChecked(false);
            trackCycleCancel();
        } else if (v == speedBackButton) {
            speedStub.setVisibility(View.GONE);
            trackMoreBack();
        } else if (v == speed1Text) {
            applySpeed(SPEEDS[0]);
        } else if (v == speed2Text) {
            applySpeed(SPEEDS[1]);
        } else if (v == speed3Text) {
            applySpeed(SPEEDS[2]);
        } else if (v == speed4Text) {
            applySpeed(SPEEDS[3]);
        } else if (v == speed5Text) {
            applySpeed(SPEEDS[4]);
        } else if (v == speed6Text) {
            applySpeed(SPEEDS[5]);
        } else if (v == fontSizeBackButton) {
            fontSizeStub.setVisibility(View.GONE);
            trackMoreBack();
        } else if (v == vocabLevelsButton) {
            showVocabDialog(selectedLevel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unchecking the boxes with their listeners attached routes through onCheckedChanged, so the
     * host receives the matching repeat-off callbacks.
     */
    public void resetControls() {
        hideAllControls();
        if (repeatSentenceBox.isChecked()) {
            repeatSentenceBox.setChecked(false);
        }
        if (repeatIntervalBox.isChecked()) {
            repeatIntervalBox.setChecked(false);
        }
    }

    public void clickMediaSwitch() {
        mediaSwitchButton.performClick();
    }

    /**
     * Implemented by the host. onProgressChanged3 fires only for user drags, onSeekTo fires once
     * on release, and onControlsShown follows opening the interval or font-size panel.
     */
    public interface Callback2 {
        void onIntervalReset();

        void onMoreOpened();

        void onControlsShown();

        void onPlayPause();

        void onSentenceRepeatChanged(boolean repeat);

        void onIntervalRepeatChanged(boolean repeat);

        void onRepeatPageChanged(boolean repeat);

        void onSeekTracking(boolean tracking);

        void onSeekTo(long position);

        void onPrevCue();

        void onNextCue();

        void onProgressChanged3(SeekBar seekBar, int progress);

        void onSpeedChanged(float speed);

        void onFontSizeChanged(int progress);
    }

}
