/*
 * Runs the scratch variant of a listen practice page. The base ListenPracticeFragment calls the
 * hooks overridden here: setupSizes, bindSentence, applySetting, and the audio and progress
 * callbacks. This class only maps those hooks onto its own views and the PlayerControlBar.
 * setupSizes fills every view field the other hooks read, so it has to run before them. The know
 * button, the control bar and the hardware keys all lead to the same base-class actions. The known
 * flag links onKnow, restartPractice and onPracticeReset.
 */
package listen2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.KeyDispatchable;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.widget.PlayerControlBar;
import com.solvilix.speak.learning.extensive.practice.widget.ProgressIndicator;
import com.solvilix.speak.learning.extensive.practice.widget.ScratchView;

/**
 * Scratch mode of the listen practice: the sentence lies under a cover the user rubs away after
 * listening; "I know it" marks the sentence done and uploads it with the scratch mode.
 */
public class ListenScratchFragment extends ListenPracticeFragment implements KeyDispatchable {

    /**
     * Layout used when the arguments carry no extra_layout_res_id; getLayoutId prefers the
     * argument copy.
     */
    private final int layoutResId;

    private IndicatorWrapper indicatorWrapper;
    private ProgressIndicator progressIndicator;
    private TextView repeatCountText;
    private TextView speedRateText;
    private TextView translateText;
    private ScratchView scratchView;
    private ImageView scoreImage;
    private ImageView knowButton;
    private ImageView greatImage;
    private PlayerControlBar controlPanel;
    /**
     * True from the first know tap until onPracticeReset clears it; decides whether the know
     * action marks the sentence or moves on.
     */
    private boolean known;

    public ListenScratchFragment(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * Used when the system rebuilds the fragment; the layout id then comes back through the saved
     * arguments in getLayoutId.
     */
    public ListenScratchFragment() {
        this(R.layout.fragment_listen_scratch_practice);
    }

    /**
     * The layout id goes both to the constructor and into the arguments, so a fragment rebuilt
     * through the no-arg constructor still finds it.
     */
    public static ListenScratchFragment newInstance(Lesson lesson, int trainProgress, Setting setting, boolean isVip,
                                                    int layoutResId) {
        ListenScratchFragment fragment = new ListenScratchFragment(layoutResId);
        Bundle args = new Bundle();
        args.putParcelable("extra_lesson", lesson);
        args.putInt("extra_train_progress", trainProgress);
        args.putSerializable("extra_setting", setting);
        args.putBoolean("extra_is_vip", isVip);
        args.putInt("extra_layout_res_id", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupSizes(View view, float titleSize, float subTextSize) {
        // Fills every view field the other hooks use; bindSentence, applySetting and the audio
        // callbacks would throw a NullPointerException if they ran before this.
        indicatorWrapper = view.findViewById(R.id.indicator_wrapper);
        progressIndicator = view.findViewById(R.id.progress_indicator);
        repeatCountText = view.findViewById(R.id.tv_repeat_count);
        speedRateText = view.findViewById(R.id.tv_speed_rate);
        translateText = view.findViewById(R.id.tv_translate);
        scratchView = view.findViewById(R.id.scratch);
        scoreImage = view.findViewById(R.id.iv_score);
        knowButton = view.findViewById(R.id.iv_know);
        greatImage = view.findViewById(R.id.iv_great);
        view.findViewById(R.id.setting_wrapper).setOnClickListener(v -> showSettingDialog());
        knowButton.setOnClickListener(v -> onKnow());
        controlPanel = new PlayerControlBar(view, new PlayerControlBar.ControlListener() {
            @Override
            public void onTip() {
                // The tip button uncovers the sentence without setting known, so the know button
                // still counts afterwards.
                scratchView.reveal();
            }

            @Override
            public void onNext() {
                advanceWhenPlayed();
            }

            @Override
            public void onTranslateChanged(boolean checked) {
                // The toggle is inverted: checked means the translation is hidden, which is the
                // state bindSentence asks for on every sentence.
                translateText.setVisibility(checked ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPlayChanged(boolean play) {
                if (play) {
                    resumeAudio();
                } else {
                    pauseAudio();
                }
            }

            @Override
            public void onPrev() {
                restartPrevious();
            }
        });
        // Text sizes are applied only once both target views have been found above.
        setTextSizes(titleSize, scratchView);
        setTextSizes(subTextSize, translateText);
    }

    /** The first tap marks the sentence known; once it is uploaded a tap goes on. */
    private void onKnow() {
        if (known) {
            advanceWhenPlayed();
            return;
        }
        // Set before restartPractice, so a second tap or key 2 advances instead of restarting
        // again.
        known = true;
        scratchView.reveal();
        greatImage.setVisibility(View.VISIBLE);
        restartPractice();
    }

    @Override
    protected void onPracticeReset() {
        known = false;
        // greatImage stays null until setupSizes runs, so a reset before that only clears the
        // flag.
        if (greatImage != null) {
            greatImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindSentence(SentenceTrain sentence, boolean start, boolean autoPlay) {
        // Sequence counts from 1, so Previous is offered from the second sentence on.
        controlPanel.setPrevSelected(sentence.sequence > 1);
        controlPanel.setTranslateChecked(true);
        // With no translation the toggle is disabled, though translateText is still given the
        // empty value.
        controlPanel.setTranslateAvailable(!TextUtils.isEmpty(sentence.translation));
        setTextValue(translateText, sentence.translation);
        setTextValue(scratchView, sentence.content);
        // reset comes after the new content is set, so each sentence starts out covered.
        scratchView.reset();
    }

    @Override
    protected void applySetting(Setting setting) {
        // The indicator's total is the number of plays per sentence from the setting, e.g. 3 plays
        // give 3 steps.
        progressIndicator.setTotalCount(setting.playTimes.times);
        repeatCountText.setText(getString(R.string.learning_listen_practice_repeat_count, setting.playTimes.name));
        // A null speedRate leaves the speed label as it was.
        if (setting.speedRate != null) {
            speedRateText.setText(setting.speedRate.rate + "x");
        }
    }

    @Override
    protected void onPreparePractice() {
        // Next stays disabled until the first progress update re-enables it, so the control bar
        // can't skip a sentence before playback has reported progress.
        controlPanel.setNextClickable(false);
    }

    @Override
    protected void onProgressUpdated() {
        controlPanel.setNextClickable(true);
    }

    @Override
    protected void onAutoPlay() {
    }

    @Override
    protected void onPauseAudio() {
        controlPanel.setPlaying(false);
    }

    @Override
    protected void onStartAudio() {
        controlPanel.setPlaying(true);
    }

    @Override
    protected void onSentenceCompleted() {
        // Keeps the base class's completion handling, then shows the play button as stopped.
        super.onSentenceCompleted();
        controlPanel.setPlaying(false);
    }

    @Override
    protected void setProgressValue(int value) {
        progressIndicator.setProgress(value);
    }

    @Override
    protected int getLayoutId() {
        Bundle args = getArguments();
        // The argument value wins; without arguments the constructor's id is used.
        return args != null ? args.getInt("extra_layout_res_id", layoutResId) : layoutResId;
    }

    @Override
    protected Mode getMode() {
        return Mode.SCRATCH;
    }

    @Override
    protected int getDialogType() {
        return 32;
    }

    @Override
    protected ImageView getResultIcon() {
        return scoreImage;
    }

    @Override
    protected IndicatorWrapper getProgressIndicator() {
        return indicatorWrapper;
    }

    /** 1 replays, 2 marks known, 3 toggles the translation, left/right step sentences. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the key, and false hands any other key back to the caller. Left
        // and right go through the control bar, so they behave like taps on its buttons.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_1:
                replaySentence();
                return true;
            case KeyEvent.KEYCODE_2:
                onKnow();
                return true;
            case KeyEvent.KEYCODE_3:
                controlPanel.clickTranslate();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                controlPanel.clickPrev();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                controlPanel.clickNext();
                return true;
            default:
                return false;
        }
    }
}
