/*
 * Builds one choice exercise per sentence and responds to taps, the control bar and hardware keys.
 * bindSentence rebuilds the question and answer flows from the sentence and resets blanks, answers
 * and nextBlank. onChoice and the tip then work on that shared state, always on the blank at
 * nextBlank. The remaining overrides pass the base practice's playback and progress events on to
 * the control bar and progress indicator.
 */
package listen2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Choice mode of the listen practice: the sentence is shown with its deducted words as blanks
 * ("${}" in deductedText) and the deducted words, shuffled, as choices. A choice fills the next
 * blank when it is that blank's word; with every blank filled the sentence is done.
 */
public class ListenChoiceFragment extends ListenPracticeFragment implements KeyDispatchable {

    /**
     * A token that starts with this marker is a blank. Whatever follows the marker in the token,
     * such as punctuation, is kept after the blank.
     */
    static final String BLANK = "${}";

    private final int layoutResId;

    private IndicatorWrapper indicatorWrapper;
    private ProgressIndicator progressIndicator;
    private TextView playTimesText;
    private TextView translateText;
    private ImageView scoreImage;
    private ViewGroup questionFlow;
    private ViewGroup answerFlow;
    private PlayerControlBar controlPanel;

    /**
     * Blanks in sentence order. answers.get(i) is the word for blanks.get(i), and nextBlank
     * indexes the first blank not yet filled.
     */
    private final List<TextView> blanks = new ArrayList<>();
    private List<String> answers = new ArrayList<>();
    private int nextBlank;
    private float titleSize;

    public ListenChoiceFragment(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public ListenChoiceFragment() {
        this(R.layout.fragment_listen_choice_practice);
    }

    public static ListenChoiceFragment newInstance(Lesson lesson, int trainProgress, Setting setting, boolean isVip,
                                                   int layoutResId) {
        ListenChoiceFragment fragment = new ListenChoiceFragment(layoutResId);
        Bundle args = new Bundle();
        // The layout id also goes into the arguments, so a fragment that the system recreates
        // through the no-argument constructor keeps the chosen layout.
        args.putInt("extra_layout_res_id", layoutResId);
        args.putParcelable("extra_lesson", lesson);
        args.putInt("extra_train_progress", trainProgress);
        args.putSerializable("extra_setting", setting);
        args.putBoolean("extra_is_vip", isVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupSizes(View view, float titleSize, float subTextSize) {
        this.titleSize = titleSize;
        indicatorWrapper = view.findViewById(R.id.indicator_wrapper);
        progressIndicator = view.findViewById(R.id.progress_indicator);
        playTimesText = view.findViewById(R.id.tv_play_times);
        translateText = view.findViewById(R.id.tv_translation);
        scoreImage = view.findViewById(R.id.iv_score);
        questionFlow = view.findViewById(R.id.flow_question);
        answerFlow = view.findViewById(R.id.flow_answer);
        view.findViewById(R.id.container_setting).setOnClickListener(v -> showSettingDialog());
        controlPanel = new PlayerControlBar(view, new PlayerControlBar.ControlListener() {
            @Override
            public void onTip() {
                // Once every blank is filled, the tip does nothing.
                if (nextBlank < blanks.size()) {
                    TextView blank = blanks.get(nextBlank);
                    blank.setText(null);
                    // The text is cleared so the hint can show: the right word followed by the
                    // blank's kept suffix. Example: token "${}," with answer "apple" shows the
                    // hint "apple,".
                    blank.setHint(answers.get(nextBlank) + blank.getTag());
                }
            }

            @Override
            public void onNext() {
                playNextOrRepeat();
            }

            @Override
            public void onTranslateChanged(boolean checked) {
                // A checked translate switch hides the translation.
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
        setTextSizes(subTextSize, translateText);
    }

    @Override
    protected void bindSentence(SentenceTrain sentence, boolean start, boolean autoPlay) {
        // The previous control is selected only after the first sentence, which has sequence 1.
        controlPanel.setPrevSelected(sentence.sequence > 1);
        controlPanel.setTranslateChecked(true);
        controlPanel.setTranslateAvailable(!TextUtils.isEmpty(sentence.translation));
        setTextValue(translateText, sentence.translation);

        questionFlow.removeAllViews();
        answerFlow.removeAllViews();
        blanks.clear();
        nextBlank = 0;
        // A copy is taken so the sentence's own list is never changed; a null list gives no
        // answers.
        answers = sentence.deductedWords == null ? new ArrayList<>() : new ArrayList<>(sentence.deductedWords);
        String text = sentence.deductedText == null ? "" : sentence.deductedText.trim();
        int answerIndex = 0;
        // Splitting on runs of whitespace gives one view per word. The trim above stops a leading
        // space from producing an empty first token, and any other empty token is skipped.
        for (String token : text.split("\\s+")) {
            if (token.isEmpty()) {
                continue;
            }
            TextView word = newWordView();
            // A marker token becomes a blank only while an answer is left for it; extra markers
            // are shown as plain text. Example: "I ${} an ${}." with the words have and apple
            // gives two blanks, shown as "____" and "____.", with tags "" and ".".
            if (token.startsWith(BLANK) && answerIndex < answers.size()) {
                word.setText("____" + token.substring(BLANK.length()));
                word.setTag(token.substring(BLANK.length()));
                word.setTextColor(Color.parseColor("#28BEA0"));
                blanks.add(word);
                answerIndex++;
            } else {
                word.setText(token);
            }
            questionFlow.addView(word);
        }
        // Only the answers that received a blank are offered, shuffled so their order does not
        // give away the order of the blanks.
        List<String> choices = new ArrayList<>(answers.subList(0, blanks.size()));
        Collections.shuffle(choices);
        for (String choice : choices) {
            TextView choiceView = newWordView();
            choiceView.setText(choice);
            choiceView.setOnClickListener(this::onChoice);
            answerFlow.addView(choiceView);
        }
        // With no blanks the tip is disabled, since there is nothing to reveal.
        if (blanks.isEmpty()) {
            controlPanel.setTipClickable(false);
        } else {
            controlPanel.setTipClickable(true);
        }
    }

    private TextView newWordView() {
        TextView view = new TextView(getContext());
        // Padding is 4 density-independent pixels, truncated to whole pixels: at density 2.75 that
        // is 11 px on each side.
        int padding = (int) (getResources().getDisplayMetrics().density * 4);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(titleSize);
        return view;
    }

    /** A right choice fills the next blank; the last one completes the sentence. */
    void onChoice(View view) {
        // Taps after the last blank is filled are ignored.
        if (nextBlank >= blanks.size()) {
            return;
        }
        String choice = ((TextView) view).getText().toString();
        // Blanks must be filled in order. A word that belongs to a later blank is still rejected
        // and only marked as selected.
        if (!choice.equals(answers.get(nextBlank))) {
            view.setSelected(true);
            return;
        }
        TextView blank = blanks.get(nextBlank);
        String text = blank.getText().toString();
        // The chosen word replaces the underscores and is followed by the tag's suffix.
        blank.setText(choice + blank.getTag());
        view.setEnabled(false);
        // INVISIBLE rather than GONE keeps the remaining choices in their places in the flow.
        view.setVisibility(View.INVISIBLE);
        nextBlank++;
        // Filling the last blank disables the tip and calls restartPractice.
        if (nextBlank == blanks.size()) {
            controlPanel.setTipClickable(false);
            restartPractice();
        }
    }

    @Override
    protected void applySetting(Setting setting) {
        progressIndicator.setTotalCount(setting.playTimes.times);
        playTimesText.setText(getString(R.string.learning_listen_practice_repeat_count, setting.playTimes.name));
    }

    @Override
    protected void onPreparePractice() {
        // Next stays disabled while the practice is being prepared, and the next progress update
        // enables it.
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
        super.onSentenceCompleted();
        // After the base class handles completion, the play control shows as stopped.
        controlPanel.setPlaying(false);
    }

    @Override
    protected void setProgressValue(int value) {
        progressIndicator.setProgress(value);
    }

    @Override
    protected int getLayoutId() {
        Bundle args = getArguments();
        // With no arguments, or no stored id, the id given to the constructor is used.
        return args != null ? args.getInt("extra_layout_res_id", layoutResId) : layoutResId;
    }

    @Override
    protected Mode getMode() {
        return Mode.CHOICE;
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

    /** 1 replays, 2 gives the tip, 3 toggles the translation, left/right step sentences. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only these five keys are consumed. Every other key returns false, so it is handled
        // elsewhere.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_1:
                replaySentence();
                return true;
            case KeyEvent.KEYCODE_2:
                controlPanel.clickTip();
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
