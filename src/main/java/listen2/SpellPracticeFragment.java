/*
 * Runs a listening spelling drill in which some words of a sentence become input blanks, marked in
 * the deducted text by whitespace tokens that start with "${}". setupSizes finds the views and
 * builds the answer controller and the control bar, so it must run before bindSentence, the tip,
 * the key handlers or the playback hooks touch those fields. bindSentence either shows the whole
 * sentence with the answers highlighted, or parses the blanks and builds one view per segment in
 * the flow layout. The deductedWords list is filled in bindSentence, read by parseBlanks and
 * emptied in resetPlayback, along with the flow layout's views.
 */
package listen2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.speak.R;
import com.solvilix.speak.common.KeyDispatchable;
import com.solvilix.speak.common.content.ExtensiveAnswerController;
import com.solvilix.speak.common.content.ExtensiveAnswerView;
import com.solvilix.speak.common.model.Blank;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.widget.KeyboardVisibilityWatcher;
import com.solvilix.speak.learning.extensive.practice.widget.PlayerControlBar;
import com.solvilix.speak.learning.extensive.practice.widget.ProgressIndicator;
import com.solvilix.speak.misc.cview.JustifyFlowLayout;
import com.solvilix.speak.misc.cview.WordSelectionView;

import app.abtest.legacy.LegacyVariant;
import app.listen.tracking.ListenTracker;
import app.wordselect.ui.FloatPanel;
import text.segment.Segment;
import text.segment.SegmentedText;
import text.segment.SpaceSegment;
import text.segment.TextStyle;
import text.segment.TextToken;
import text.segment.WordToken;
import ui.click.ViewClicksKt;
import tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SpellPracticeFragment extends ListenPracticeFragment
        implements View.OnClickListener,
        ExtensiveAnswerController.OnWordSubmitListener,
        KeyDispatchable {
    /**
     * Only the regex source "\\s+" is kept, and String.split compiles it on each call; after trim
     * this splits on runs of whitespace, so double spaces do not produce empty tokens.
     */
    private static final String WHITESPACE_PATTERN = Pattern.compile("\\s+").pattern();
    private IndicatorWrapper indicatorWrapper;
    private ProgressIndicator progressIndicator;
    private View settingContainer;
    private TextView playTimesText;
    private TextView spellRateText;
    private ImageView scoreImage;
    private JustifyFlowLayout flowLayout;
    private TextView translateText;
    private PlayerControlBar controlPanel;
    private WordSelectionView wordSelectionView;

    private ExtensiveAnswerController answerController;
    /**
     * Answer words in blank order; parseBlanks reads from index 0, so the entries it uses are the
     * first ones added since the last resetPlayback.
     */
    private final List<String> deductedWords = new ArrayList<>();

    private View tipContainer;
    private View upArrow;
    private View downArrow;
    private TextView tipText;

    private View contentContainer;

    private View indicateButton;

    private KeyboardVisibilityWatcher scrollController;
    /**
     * Kept in a field so removeCallbacks in updateScrollState cancels the same pending instance
     * that postDelayed queued.
     */
    private final Runnable hideTipRunnable;

    private final int layoutResId;

    /**
     * layoutResId is the fallback getLayoutId returns when the arguments lack
     * "extra_layout_res_id".
     */
    public SpellPracticeFragment(int layoutResId) {
        this.layoutResId = layoutResId;

        // Built here rather than at the declaration because the field is final and the lambda
        // calls an instance method.
        hideTipRunnable = () -> showHint();
    }

    public SpellPracticeFragment() {
        this(R.layout.fragment_listen_spell_practice);
    }

    /**
     * Places the tip bubble over the focused blank, or under it when there is no room above; does
     * nothing when no blank is current. Example: blank top 40 in the container and tip height 60
     * give maybeTop -20, so the tip goes to 40 plus the blank height with the up arrow shown;
     * blank top 200 gives topMargin 140 and the down arrow.
     */
    private void updateTipPosition() {
        ExtensiveAnswerView answerView = answerController.getCurrentAnswerView();
        if (answerView == null) {
            return;
        }

        // The bubble shows the word the blank expects, so this acts as the hint for that blank.
        String word = answerView.getWord().text;
        tipText.setText(word);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipContainer.getLayoutParams();
        // The blank's x in container coordinates, so the bubble's left edge lines up with the
        // blank's left edge.
        layoutParams.leftMargin = getLeftOffset(answerView, contentContainer);

        // getHeight is 0 while the tip has not been laid out, and then maybeTop is just the
        // blank's top.
        int maybeTop = getTopOffset(answerView, contentContainer) - tipContainer.getHeight();
        if (maybeTop <= 0) {
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.GONE);
            layoutParams.topMargin = getTopOffset(answerView, contentContainer) + answerView.getHeight();
        } else {
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.VISIBLE);
            layoutParams.topMargin = maybeTop;
        }

        tipContainer.setLayoutParams(layoutParams);

        tipContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The button's selected state is the single source for whether the controller shows indicators
     * on every blank, so the two stay in step.
     */
    private void toggleIndicator() {
        EventTracker.getInstance().event("Listen_ListenTraining_Check").send();

        indicateButton.setSelected(!indicateButton.isSelected());
        answerController.setIndicatorShown(indicateButton.isSelected());
    }

    /**
     * Adds one view per segment, a blank input for a word whose position matches the current blank
     * offset and a plain text view otherwise. Space segments only set the spacing of the previous
     * view and add nothing. Word positions are compared with the offsets parseBlanks takes from
     * whitespace-token indexes, so the two numberings must agree. Example: blanks at 2 and 5;
     * words 0 and 1 stay on blank 0 as text, 2 matches it, 3 moves the index to blank 1, and 5
     * matches it.
     */
    private void fillContent(SegmentedText segmentedText, List<Blank> blanks) {
        if (segmentedText.getSegments() != null && !segmentedText.getSegments().isEmpty()) {
            View segmentView = null;
            int blankIndex = 0;
            for (Segment segment : segmentedText.getSegments()) {
                if (segment instanceof SpaceSegment) {
                    if (segmentView != null) {
                        ((JustifyFlowLayout.JustifyLayoutParams) segmentView.getLayoutParams()).spacing
                                = answerController.getSpaceWidth();
                        continue;
                    }
                } else if (segment instanceof WordToken) {
                    WordToken wordToken = (WordToken) segment;

                    // advance to the next blank once this word lies past the current one
                    if (blankIndex + 1 < blanks.size()
                            && wordToken.getPosition() > blanks.get(blankIndex).offset) {
                        blankIndex++;
                    }

                    // The isEmpty check avoids get(0) on a sentence with no blanks; the advance
                    // above is already skipped then because blankIndex + 1 < 0 is false.
                    if (!blanks.isEmpty() && wordToken.getPosition() == blanks.get(blankIndex).offset) {
                        segmentView = answerController.createBlankView(wordToken);
                    } else {
                        segmentView = answerController.createTextView((TextToken) segment);
                    }
                } else {
                    segmentView = answerController.createTextView((TextToken) segment);
                }

                JustifyFlowLayout.JustifyLayoutParams layoutParams = new JustifyFlowLayout.JustifyLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Bottom gravity lines up the taller blank inputs with the plain text on each row.
                layoutParams.gravity = Gravity.BOTTOM;
                flowLayout.addView(segmentView, layoutParams);
            }
        }
    }

    /**
     * Sums getLeft up the parent chain until it reaches parent, so target must lie inside parent
     * or the loop never stops on it; scroll offsets of the views in between are not counted.
     */
    private static int getLeftOffset(View target, View parent) {
        int offset = 0;
        while (target != parent) {
            offset += target.getLeft();
            target = (View) target.getParent();
        }

        return offset;
    }

    /**
     * Same walk as getLeftOffset, using getTop, giving the target's y in parent's coordinates.
     */
    private static int getTopOffset(View target, View parent) {
        int offset = 0;
        while (target != parent) {
            offset += target.getTop();
            target = (View) target.getParent();
        }

        return offset;
    }

    /**
     * Turns each whitespace token that starts with "${}" into a blank whose offset is that token's
     * index and whose content is the next unused deducted word. Example: "I ${} to ${}." gives
     * tokens I, ${}, to, ${}. and blanks at offsets 1 and 3. Placeholders beyond the number of
     * deducted words are dropped, and the Blank made for them is discarded.
     */
    private List<Blank> parseBlanks(String content) {
        List<Blank> blanks = new ArrayList<>();
        String[] tokens = content.trim().split(WHITESPACE_PATTERN);

        int index = 0;
        for (int i = 0; i < tokens.length; ++i) {
            if (tokens[i].startsWith("${}")) {
                Blank blank = new Blank();

                if (index >= deductedWords.size()) {
                    continue;
                }

                blank.content = deductedWords.get(index);
                blank.offset = i;

                blanks.add(blank);

                index++;
            }
        }

        return blanks;
    }

    /**
     * Called by the KeyboardVisibilityWatcher with a bottom padding that is passed on to the
     * control bar. Under 50 the listen panel is shown again after 100 ms; otherwise it is hidden
     * at once. Each branch removes the pending runnable first, so at most one reveal is queued and
     * a later large padding cancels an earlier reveal.
     */
    private void updateScrollState(int paddingBottom) {
        controlPanel.setBottomPadding(paddingBottom);

        if (listenPanel != null) {
            if (paddingBottom < 50) {
                listenPanel.removeCallbacks(hideTipRunnable);
                listenPanel.postDelayed(hideTipRunnable, 100);
            } else {
                listenPanel.removeCallbacks(hideTipRunnable);
                listenPanel.setVisibility(View.GONE);
            }
        }
    }

    private void showHint() {
        if (listenPanel != null) {
            listenPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout id goes into both the constructor and the arguments because a fragment the system
     * re-creates is built with the no-arg constructor, and then only the arguments still carry the
     * id.
     */
    public static SpellPracticeFragment newInstance(Lesson lesson,
                                                    int trainProgress,
                                                    Setting setting,
                                                    boolean isVip,
                                                    int layoutResId) {
        SpellPracticeFragment fragment = new SpellPracticeFragment(layoutResId);
        Bundle args = new Bundle();
        args.putInt("extra_layout_res_id", layoutResId);
        args.putParcelable("extra_lesson", lesson);
        args.putInt("extra_train_progress", trainProgress);
        args.putSerializable("extra_setting", setting);
        args.putBoolean("extra_is_vip", isVip);
        fragment.setArguments(args);

        return fragment;
    }

    private void clearAnswer() {
        answerController.clearAnswer();
    }

    /**
     * Rebuilds the whole sentence with each placeholder token replaced by its answer word,
     * coloured green and underlined. The whole token is replaced, so text after "${}" in the same
     * token is not shown, and a placeholder with no word left adds only the separator. Every token
     * is followed by one space, so the result ends with a space.
     */
    private void showDeductedText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String[] tokens = currentSentence.deductedText.trim().split(WHITESPACE_PATTERN);
        int index = 0;
        for (int i = 0; i < tokens.length; i++) {
            String word = tokens[i];
            if (word.startsWith("${}")) {
                // Reads the words from currentSentence directly, not from the deductedWords field
                // used by the blank views.
                if (index < currentSentence.deductedWords.size()) {
                    word = currentSentence.deductedWords.get(index);

                    SpannableString spannableString = new SpannableString(word);
                    spannableString.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                                    com.arialyy.aria.R.color.color_298_green_186_green)),
                            0,
                            spannableString.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), 0, word.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    sb.append(spannableString);
                    index++;
                }
            } else {
                sb.append(word);
            }

            sb.append(" ");
        }

        wordSelectionView.setContent(sb);
    }

    @Override
    protected void onProgressUpdated() {
        // INVISIBLE keeps the score image's space in the layout, so hiding it does not shift the
        // views around it.
        scoreImage.setVisibility(View.INVISIBLE);
        controlPanel.setNextClickable(true);
    }

    @Override
    protected void onPreparePractice() {
        // Next stays disabled until onProgressUpdated re-enables it.
        controlPanel.setNextClickable(false);
    }

    /**
     * The parameter supplies the sequence and translation only; the content, deducted text and
     * words come from currentSentence, so it must already refer to the same sentence. Sequence 1
     * leaves Prev unselected.
     */
    @Override
    public void bindSentence(SentenceTrain sentence, boolean isShowDeducted, boolean isKeepAnswer) {
        controlPanel.setPrevSelected(sentence.sequence > 1);

        // A checked translate toggle hides the translation in onTranslateChanged, so each sentence
        // starts with the translation hidden.
        controlPanel.setTranslateChecked(true);
        if (TextUtils.isEmpty(sentence.translation)) {
            controlPanel.setTranslateAvailable(false);
        } else {
            controlPanel.setTranslateAvailable(true);

            setTextValue(translateText, sentence.translation);
        }

        if (isShowDeducted) {
            controlPanel.setTipClickable(false);

            flowLayout.setVisibility(View.GONE);
            wordSelectionView.setVisibility(View.VISIBLE);

            showDeductedText();
        } else {
            controlPanel.setTipClickable(true);

            wordSelectionView.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);

            // deductedWords must be filled before parseBlanks runs, because each blank takes its
            // content from this list.
            deductedWords.addAll(currentSentence.deductedWords);
            fillContent(SegmentedText.parse(currentSentence.content),
                    parseBlanks(currentSentence.deductedText));
            answerController.setOnWordSubmitListener(this);

            // isKeepAnswer keeps text already typed in the blanks, for example when rebinding the
            // sentence being worked on.
            if (!isKeepAnswer) {
                clearAnswer();
            }
        }
    }

    @Override
    protected void onAutoPlay() {
        // Posted so playTimesText has been laid out before addGuides measures it.
        playTimesText.post(new Runnable() {
            @Override
            public void run() {
                int hPadding = (int) getResources().getDimension(com.arialyy.aria.R.dimen.padding5);
                int vPadding = (int) getResources().getDimension(com.arialyy.aria.R.dimen.padding3);
                addGuides(playTimesText, null, null, hPadding, vPadding);
            }
        });
    }

    @Override
    protected void applySetting(Setting setting) {
        // One progress step per playback, so the indicator fills after setting.playTimes.times
        // plays.
        progressIndicator.setTotalCount(setting.playTimes.times);
        playTimesText.setText(
                getString(R.string.learning_listen_practice_repeat_count, setting.playTimes.name));
        spellRateText.setText(
                getString(R.string.learning_listen_practice_spell_rate, setting.rate.rate));
    }

    /**
     * Clears the answer list, the blank views and the controller's state together so the next
     * bindSentence starts empty; without removeAllViews fillContent would append a second copy of
     * the sentence.
     */
    @Override
    protected void resetPlayback() {
        super.resetPlayback();
        deductedWords.clear();
        flowLayout.removeAllViews();
        answerController.clear();
    }

    @Override
    protected IndicatorWrapper getProgressIndicator() {
        return indicatorWrapper;
    }

    @Override
    protected int getLayoutId() {
        Bundle args = getArguments();
        // Arguments win over the field, which keeps the right layout when the fragment is
        // re-created without the id constructor.
        return args != null ? args.getInt("extra_layout_res_id", layoutResId) : layoutResId;
    }

    @Override
    public Mode getMode() {
        return Mode.SPELL;
    }

    @Override
    protected ImageView getResultIcon() {
        return scoreImage;
    }

    @Override
    protected int getDialogType() {
        return 32;
    }

    /**
     * Any check hides the tip; only a correct word also closes the word dialog and keeps the
     * keyboard on the checked view for further typing.
     */
    @Override
    public void onWordChecked(View view, boolean isCorrect) {
        tipContainer.setVisibility(View.INVISIBLE);

        if (isCorrect) {
            dismissWordDialog();
            KeyboardUtils.showKeyboard(view);
        }
    }

    /**
     * Keys 1 to 3 mirror onKeyInput (replay, tip, translation), the left and right arrows go to
     * the previous or next sentence, and up and Tab move between blanks. Handled keys return true
     * so they are consumed; any other key returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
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
            case KeyEvent.KEYCODE_DPAD_UP:
                answerController.focusPrevious();
                return true;
            case KeyEvent.KEYCODE_TAB:
                answerController.focusNext();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void setupSizes(View view, float baseSize, float paddingSize) {
        // Registers a layout listener on the window that onDestroyView removes again; padding
        // changes go to updateScrollState.
        scrollController = new KeyboardVisibilityWatcher(getActivity().getWindow(),
                view.findViewById(R.id.spell_scroll),
                this::updateScrollState);

        indicatorWrapper = (IndicatorWrapper) view.findViewById(com.arialyy.aria.R.id.indicator_wrapper);
        progressIndicator = (ProgressIndicator) view.findViewById(R.id.progress_indicator);
        settingContainer = view.findViewById(R.id.container_setting);
        contentContainer = view.findViewById(com.arialyy.aria.R.id.container);
        ViewClicksKt.throttleClicksWithDefault(settingContainer, this);
        playTimesText = (TextView) view.findViewById(R.id.tv_play_times);
        spellRateText = (TextView) view.findViewById(R.id.tv_spell_rate);
        scoreImage = (ImageView) view.findViewById(R.id.iv_score);
        flowLayout = view.findViewById(R.id.flow_layout);
        translateText = view.findViewById(R.id.tv_translate);
        // Bridges the bar's buttons to the base class playback methods; onTip positions the bubble
        // from the blank that currently has focus.
        controlPanel = new PlayerControlBar(view, new PlayerControlBar.ControlListener() {
            @Override
            public void onTip() {
                updateTipPosition();
            }

            @Override
            public void onNext() {
                playNextOrRepeat();
            }

            @Override
            public void onTranslateChanged(boolean isChecked) {
                // Checked means hidden, matching the true passed to setTranslateChecked in
                // bindSentence.
                if (isChecked) {
                    translateText.setVisibility(View.GONE);
                } else {
                    translateText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPlayChanged(boolean isPlay) {
                if (isPlay) {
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

        // One typeface shared by the full-text view and the blank inputs, so both sentence modes
        // look the same.
        Typeface roboto = TypefaceCache.getTypeface(getContext(), "Roboto-Regular.otf");
        wordSelectionView = (WordSelectionView) view.findViewById(R.id.tv_content);
        wordSelectionView.setTypeface(roboto);
        wordSelectionView.setSelectedEffectEnable(false);
        wordSelectionView.setOnWordSelectedListener(new WordSelectionView.OnWordSelectedListener() {
            @Override
            public void onBlankTapped(WordSelectionView wordSelectionView) {

            }

            @Override
            public void onGroupSelected(WordSelectionView wordSelectionView, String s) {

            }

            @Override
            public void onWordLongPressed(WordSelectionView wordSelectionView, String s) {

            }

            // Only a tapped word opens a lookup; blank taps, group selection and long presses are
            // ignored.
            @Override
            public void onWordTapped(WordSelectionView wordSelectionView, String s) {
                lookupWord(s);
            }
        });

        // Base style for the controller's text and blank views, with separate colour selectors for
        // normal, hint and link text taken from the spell colour resources.
        TextStyle defaultStyle = new TextStyle();
        defaultStyle.textSize = baseSize;
        defaultStyle.textColor = ContextCompat.getColorStateList(getContext(),
                R.color.selector_extensive_listen_spell_normal_text_color);
        defaultStyle.hintColor = ContextCompat.getColorStateList(getContext(),
                R.color.selector_extensive_listen_spell_right_text_color);
        defaultStyle.linkColor = ContextCompat.getColorStateList(getContext(),
                R.color.selector_extensive_listen_spell_wrong_text_color);
        defaultStyle.typeface = roboto;
        answerController = new ExtensiveAnswerController(getContext(), defaultStyle);
        // An empty submission is ignored. Otherwise the blank loses focus and the keyboard is
        // hidden before the lookup opens, and the dismiss listener set in onActivityCreated gives
        // the focus back.
        answerController.setOnAnswerSubmitListener(new ExtensiveAnswerController.OnAnswerSubmitListener() {
            @Override
            public void onSubmit(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                if (answerController.getCurrentAnswerView() != null) {
                    answerController.getCurrentAnswerView().clearFocus();
                    KeyboardUtils.hideKeyboard(answerController.getCurrentAnswerView());
                }

                lookupWord(content);
            }
        });
        // Digits typed into a blank act as the same shortcuts as dispatchKeyEvent, so keys 1 to 3
        // work while an input has focus.
        answerController.setOnKeyInputListener(new ExtensiveAnswerController.OnKeyInputListener() {
            @Override
            public void onKeyInput(char key) {
                if (key == '1') {
                    replaySentence();
                } else if (key == '2') {
                    controlPanel.clickTip();
                } else if (key == '3') {
                    controlPanel.clickTranslate();
                }
            }
        });
        // After every blank is answered the tip is disabled, since no blank is left to point at,
        // and the practice restarts.
        answerController.setOnAnswerCompleteListener(new ExtensiveAnswerController.OnAnswerCompleteListener() {
            @Override
            public void onComplete() {
                controlPanel.setTipClickable(false);
                restartPractice();
            }
        });

        tipContainer = view.findViewById(R.id.container_tip);
        downArrow = view.findViewById(R.id.down_arrow);
        upArrow = view.findViewById(R.id.up_arrow);

        tipText = view.findViewById(R.id.tv_tip);

        indicateButton = view.findViewById(R.id.show_indicate);
        indicateButton.setOnClickListener(this);

        // The old variant hides the indicator button, and onPracticeReset returns early for the
        // same variant.
        if (LegacyVariant.isOldVariant(getContext())) {
            indicateButton.setVisibility(View.GONE);
        }

        // Translation text uses the padding size; the tip and full-sentence text use the base
        // size.
        setTextSizes(paddingSize, translateText);
        setTextSizes(baseSize, tipText, wordSelectionView);
    }

    @Override
    protected void onSentenceCompleted() {
        super.onSentenceCompleted();
        controlPanel.setPlaying(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // wordDialog comes from the base class; on dismissal focus goes back to the blank that
        // held it before the lookup.
        wordDialog.setDismissListener(new FloatPanel.StateListener() {
            @Override
            public void onPanelDismissed(FloatPanel<?> panel) {
                answerController.restoreFocus();
            }

            @Override
            public void onPanelStateChanged(FloatPanel<?> panel, WindowAttribute attribute) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks are compared with the stored views to pick the action; the sensors helper call
        // runs for every click, whichever view it was.
        if (view == settingContainer) {
            showSettingDialog();
        } else if (view == indicateButton) {
            toggleIndicator();

            ListenTracker.getInstance().trackListenTrainingClick("全部提醒");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added by the KeyboardVisibilityWatcher in setupSizes before the
        // view is torn down; setupSizes must have run or scrollController is null here.
        scrollController.unregisterLayoutListener();

        super.onDestroyView();
    }

    @Override
    protected void onPauseAudio() {
        controlPanel.setPlaying(false);
    }

    @Override
    protected void onStartAudio() {
        controlPanel.setPlaying(true);
    }

    public void hideKeyboard() {
        // answerController is null before setupSizes runs, and no view is returned when no blank
        // is current, so both cases return without doing anything.
        if (answerController == null) {
            return;
        }
        ExtensiveAnswerView view = answerController.getCurrentAnswerView();
        if (view == null) {
            return;
        }

        KeyboardUtils.hideKeyboard(view);
    }

    @Override
    protected void resumePlayback() {
        super.resumePlayback();
        // Typed answers are cleared whenever playback resumes.
        clearAnswer();
    }

    @Override
    protected void setProgressValue(int value) {
        progressIndicator.setProgress(value);
    }

    public void showKeyboard() {
        // Same null guards as hideKeyboard.
        if (answerController == null) {
            return;
        }
        ExtensiveAnswerView view = answerController.getCurrentAnswerView();
        if (view == null) {
            return;
        }

        KeyboardUtils.showKeyboard(view);
    }

    /**
     * Returns the indicator toggle and the controller's indicators to off at each reset; skipped
     * for the old variant, where the button is hidden.
     */
    @Override
    protected void onPracticeReset() {
        if (LegacyVariant.isOldVariant(getContext())) {
            return;
        }

        indicateButton.setSelected(false);
        answerController.setIndicatorShown(false);
    }
}
