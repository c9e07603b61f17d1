/*
 * Runs an article review screen. It shows a title, the article text with stressed and error words
 * marked, a translation and a note, a recorder, three sound buttons, a score badge, a grade panel
 * and a next button. The constructor binds the fields to the article root in the window's decor
 * view and adds a hidden instruction overlay, which is revealed once the article is ready. A
 * caller sets the index lists, then calls setArticle, then toggles visibility and animations
 * through the ReviewArticleView methods. User clicks are not acted on here; each one is posted
 * through EventBusHelper with an integer code naming the button. The contentExpanded flag decides
 * whether renderArticle shows plain text or per-word elements.
 */
package com.solvilix.speak.review.view.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.base.activity.BaseActivity;
import com.solvilix.biz.common.util.EventBusHelper;
import com.solvilix.biz.common.util.FontUtils;
import com.solvilix.biz.wordsearching.WordSearchHelper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.common.text.element.HighlightElement;
import com.solvilix.speak.common.text.element.JustifyElement;
import com.solvilix.speak.common.text.element.WordElement;
import com.solvilix.speak.review.event.NextEvent;
import com.solvilix.speak.review.event.PlaySoundEvent;
import com.solvilix.speak.review.event.RecordEvent;
import com.solvilix.speak.review.event.ScoreFeedbackEvent;
import com.solvilix.speak.review.event.ShowContentEvent;
import com.solvilix.speak.review.event.TipsEvent;
import com.solvilix.speak.review.view.ReviewArticleView;
import com.solvilix.speak.review.widget.ProgressIndicator;
import com.solvilix.speak.review.widget.RadarView;
import com.solvilix.speak.review.widget.RecorderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class ReviewArticleViewDelegate extends ActivityViewBase implements ReviewArticleView {
    /*
     * views
     */
    private Activity activity;
    /**
     * Root of the article layout. It is the tree searched during binding, and setArticleVisible
     * toggles it.
     */
    private View articleView;
    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(R.id.score)
    TextView mTvScore;
    @Bind(R.id.play_title)
    ImageView mIvPlayTitle;
    @Bind(R.id.show_title)
    Button mBtnShowTitle;
    @Bind(R.id.show_translation)
    Button mBtnShowTranslation;
    @Bind(R.id.container_hint)
    LinearLayout mContainerHint;
    @Bind(R.id.container_article)
    RelativeLayout mContainerArticle;
    @Bind(R.id.content)
    SimpleJustifyTextView mTvContent;
    @Bind(R.id.transition)
    TextView mTvTranslation;
    @Bind(R.id.line1)
    View mLine1;
    @Bind(R.id.line2)
    View mLine2;
    @Bind(R.id.note_label)
    TextView mTvNoteLabel;
    @Bind(R.id.note)
    TextView mTvNote;
    @Bind(R.id.recorder)
    RecorderView mRecorderView;
    @Bind(R.id.original_sound)
    LinearLayout mContainerOriginalSound;
    @Bind(R.id.iv_original_sound)
    ImageView mIvOriginalSound;
    @Bind(R.id.my_sound)
    LinearLayout mContainerMineSound;
    @Bind(R.id.iv_mine_sound)
    ImageView mIvMineSound;
    @Bind(R.id.cancel_sound)
    LinearLayout mContainerCancleSound;
    @Bind(R.id.tips)
    FrameLayout mTipsContainer;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    @Bind(R.id.progress_indicator)
    ProgressIndicator mProgressIndicator;
    @Bind(R.id.original_alert_dialog)
    TextView mTvOriginalAlertDialog;
    @Bind(R.id.radar)
    RadarView mRadarView;
    @Bind(R.id.container_grade_score)
    LinearLayout mContainerGradeScore;
    @Bind(R.id.scroll)
    ScrollView mScrollView;
    /**
     * The instruction overlay and its parts are built in the constructor, not bound. They live in
     * the decor view, outside articleView.
     */
    View instructionView;
    private View instructionButton;
    View instructionContainer;
    View instructionLocation;
    @Bind(R.id.container_content)
    LinearLayout mContainerContent;
    @Bind(R.id.list_shadow)
    ImageView mIvShadow;
    /*
     *data
     */
    private String noteText;
    private String articleText;
    /**
     * Word positions to show stressed and bold. They must be in ascending order, because
     * renderArticle reads them with a cursor that only moves forward.
     */
    private List<Integer> highlightIndexes = new ArrayList<>();
    /**
     * Word positions to color red, read the same forward-only way as highlightIndexes.
     */
    private List<Integer> errorIndexes = new ArrayList<>();
    /**
     * When true, renderArticle shows the text as plain content with no word elements or search.
     * showShortContent sets it, and setArticle and restoreContent clear it.
     */
    private boolean contentExpanded = false;
    /**
     * Created once and reused. startAlertTimer cancels it before each start, so every call
     * restarts it from the beginning.
     */
    private CountDownTimer alertTimer = new AlertCountDownTimer(this, 1000, 3000);
    WordSearchHelper wordSearcher;
    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    public ReviewArticleViewDelegate(Activity root) {
        super(root);
        this.activity = root;
        // articleView is found first and bound next, and only then are mTvTitle and mRecorderView
        // used. Changing this order would leave those fields null.
        articleView = activity.getWindow().getDecorView().findViewById(R.id.article);
        ButterKnife.bind(this, articleView);
        mTvTitle.setTypeface(FontUtils.createTypeface(activity, "NotoSans-Regular.ttf"));
        mRecorderView.setOnRecordFinishListener(new RecordFinishListener(this));
        // Once the article is ready, the instruction overlay is shown beside the recorder.
        setOnArticleReadyListener(new OnArticleReadyListener() {
            @Override
            public void onArticleReady() {
                showInstructionNear(mRecorderView);
            }
        });
        wordSearcher = new WordSearchHelper(((BaseActivity) activity));
        wordSearcher.setOnWordSearchListener(new WordSearchListener(this));
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        instructionView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_score_feedback_instruction, decorView, false);
        instructionContainer = instructionView.findViewById(R.id.score_feedback_instruction_container);
        instructionLocation = instructionView.findViewById(R.id.score_feedback_instruction_location);
        instructionButton = instructionView.findViewById(R.id.score_feedback_instruction_btn);
        instructionButton.setOnClickListener(new InstructionClickListener(this));
        decorView.addView(instructionView);
        instructionView.setVisibility(View.GONE);
        // throttle clicks on the recorder
        com.b.a.b.a_2.a(mRecorderView).c(200L, TimeUnit.MILLISECONDS).d(
                new RecordDebounceConsumer(this)
        );

    }

    /**
     * Makes the overlay VISIBLE so it takes part in layout, but keeps it fully transparent.
     * InstructionPostRunnable is posted to the overlay's queue, so it runs after the current work,
     * and it receives the anchor view near.
     */
    private void showInstructionNear(View near) {
        instructionView.setVisibility(View.VISIBLE);
        instructionView.setAlpha(0);
        instructionView.post(new InstructionPostRunnable(this,near));
    }

    /**
     * Loads a new item and resets its display. Set the highlight and error indexes before calling
     * this, because renderArticle reads them here.
     */
    @Override
    public void setArticle(String title, String original, String trans, String note) {
        if (StringUtils.isEmpty(title)) {
            // 没标题的时候，修改布局显示
            mTvTitle.setVisibility(View.GONE);
            mIvPlayTitle.setVisibility(View.GONE);
            mBtnShowTitle.setVisibility(View.GONE);
            mTvTitle.setText("");
        } else {
            // Only the play button is shown here. Whether the title text is visible is left to
            // setTitleVisible.
            mIvPlayTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
        // Clearing the flag makes the renderArticle call below build word elements rather than
        // plain text.
        contentExpanded = false;
        noteText = note;
        articleText = original;
        // INVISIBLE hides the score badge but keeps its space, so the layout does not shift when
        // showScore fades it in.
        mTvScore.setVisibility(View.INVISIBLE);
        mTvTranslation.setText(trans);
        mTvNote.setText(note);
        renderArticle(original);
        mRecorderView.setIsRcording(false);
    }

    /**
     * In expanded mode, text is shown as it is. Otherwise each word becomes an element, searching
     * is switched on, and SearchInfoListener receives the search callbacks.
     */
    @Override
    public void renderArticle(String text) {
        if (contentExpanded) {
            mTvContent.setContent(text);
        } else {
            List<JustifyElement> elements = new ArrayList<>();
            // The collapsed branch always splits the stored articleText on spaces and ignores the
            // text argument.
            String[] words = StringUtils.split(articleText, " ");
            int stress = 0;
            int error = 0;
            for (int i = 0; i < words.length; i++) {
                // Example: highlightIndexes [1,3] with five words. At i=1 the word matches and
                // stress becomes 1. At i=3 it matches again and stress becomes min(2,1)=1. At i=4
                // the code compares against 3 again, which does not match. An index that is out of
                // order is never reached.
                if (stress < highlightIndexes.size() && (i == highlightIndexes.get(stress))) {
                    HighlightElement element = new HighlightElement(words[i], i);
                    element.setStressed(true);
                    element.setBold(true);
                    elements.add(element);
                    // Clamping keeps stress a valid list index. After the last entry the cursor
                    // stays on it rather than running past the end of the list.
                    stress = Math.min(stress + 1, highlightIndexes.size() - 1);
                } else {
                    WordElement element = new WordElement(words[i], i);
                    elements.add(element);
                }
                // Error positions are walked the same way. The matching word is recolored red
                // whether or not it was also stressed.
                if (error < errorIndexes.size() && i == errorIndexes.get(error)) {
                    if (elements.size() < i) {
                        HighlightElement element = new HighlightElement(words[i], i);
                        element.setTextColor(getActivity().getResources().getColor(R.color.color_ed5153_red));
                        elements.add(element);
                    } else {
                        ((WordElement) elements.get(i)).setTextColor(getActivity().getResources().getColor(R.color.color_ed5153_red));
                    }
                    // Same clamping as for stress, so errorIndexes.get(error) stays in range.
                    error = Math.min(error + 1, errorIndexes.size() - 1);
                }
            }
            mTvContent.setContentElements(elements);
            mTvContent.setEnableSearchText(true);
            mTvContent.setOnSearchInfoListener(new SearchInfoListener(this));
        }
    }

    @Override
    public void setShowTitleButtonVisible(boolean visible) {
        if (visible) {
            mBtnShowTitle.setVisibility(View.VISIBLE);
        } else {
            mBtnShowTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void startAlertTimer() {
        // Hides nothing itself: it shows the alert text, then restarts the timer. What happens
        // when the timer ticks or ends is up to AlertCountDownTimer.
        if (alertTimer != null) {
            alertTimer.cancel();
            mTvOriginalAlertDialog.setVisibility(View.VISIBLE);
            alertTimer.start();
        }
    }

    @Override
    public void showShortContent() {
        // Setting the flag means a later renderArticle would show plain text, until restoreContent
        // or setArticle clears it.
        contentExpanded = true;
        String words[] = StringUtils.split(articleText);
        // Splitting is on whitespace. "Hello, big world now." gives "Hello, big...". "Hi there."
        // gives "Hi...". "Yes" gives "Y......". No words leaves the content unchanged.
        if (words.length > 3) {
            mTvContent.setContent(words[0] + " " + trimTrailingPunctuation(words[1]) + "...");
        } else if (words.length == 2 || words.length == 3) {
            mTvContent.setContent(trimTrailingPunctuation(words[0]) + "...");
        } else if (words.length == 1) {
            mTvContent.setContent(words[0].charAt(0) + "......");
        }
    }

        /**
         * Walks back from the end to the last letter or digit and cuts off everything after it.
         */
        private String trimTrailingPunctuation(String word) {
        int i = word.length() - 1;
        for (; i >= 0; i--) {
            char c = word.charAt(i);
            if (Character.isLetter(c) || Character.isDigit(c)) {
                break;
            }
        }
        // "word!," becomes "word". "..." leaves i at -1, so the result is the empty string, and so
        // is an empty input.
        return word.substring(0, i + 1);
    }

    @Override
    public void restoreContent() {
        // Brings back the full per-word rendering after showShortContent.
        contentExpanded = false;
        renderArticle(articleText);
    }

    @Override
    public void setGradeScoreVisible(boolean visible) {
        if (visible) {
            mContainerGradeScore.setVisibility(View.VISIBLE);
        } else {
            mContainerGradeScore.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showGradeScore() {
        // Fades the panel's alpha to 1 over 300 ms but does not set it VISIBLE. Call
        // setGradeScoreVisible(true) first, or the fade will not be seen.
        mContainerGradeScore.animate().alpha(1f).setDuration(300).setListener(new GradeScoreShowListener(this));
    }

    @Override
    public void hideGradeScore() {
        // The panel is made visible first so the 300 ms fade-out can be seen. What happens once it
        // ends is left to GradeScoreHideListener.
        mContainerGradeScore.setVisibility(View.VISIBLE);
        mContainerGradeScore.animate().alpha(0f).setDuration(300).setListener(new GradeScoreHideListener(this));
    }

    @Override
    public void stopRadar() {
        mRadarView.stopSweep();
    }

    @Override
    public void setTitleVisible(boolean visible) {
        if (visible) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHintVisible(boolean visible) {
        // The flag is reversed from its name: true hides the hint container and shows the article,
        // and false does the opposite.
        if (visible) {
            mContainerHint.setVisibility(View.GONE);
            mContainerArticle.setVisibility(View.VISIBLE);
        } else {
            mContainerHint.setVisibility(View.VISIBLE);
            mContainerArticle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTranslationVisible(boolean visible) {
        // Each call adds another LayoutChangeListener to the scroll view's tree observer, for the
        // next layout after the visibility changes.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        if (visible) {
            mTvTranslation.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.VISIBLE);
            // With no note, the second divider, the note and its label stay hidden, even though
            // the translation is shown.
            if (StringUtils.isEmpty(noteText)) {
                // 没有note
                mLine2.setVisibility(View.GONE);
                mTvNote.setVisibility(View.GONE);
                mTvNoteLabel.setVisibility(View.GONE);
            } else {
                // 有note
                mTvNote.setVisibility(View.VISIBLE);
                mTvNoteLabel.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.VISIBLE);
            }
        } else {
            mTvTranslation.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
            mTvNote.setVisibility(View.GONE);
            mTvNoteLabel.setVisibility(View.GONE);
            // The shadow is only hidden in this branch. Showing the translation never makes it
            // visible.
            mIvShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowTranslationVisible(boolean visible) {
        if (visible) {
            mBtnShowTranslation.setVisibility(View.VISIBLE);
        } else {
            mBtnShowTranslation.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlayingSound(int type, String url) {
        // The type codes match the PlaySoundEvent codes below: 1 is the title, 2 the original
        // sound, 3 the user's recording. Any other value changes nothing.
        switch (type) {
            case 1:
                Drawable drawableGreen = activity.getResources().getDrawable(R.drawable.play_sound_green_animation);
                mIvPlayTitle.setImageDrawable(drawableGreen);
                // The drawable is read back from the view and started. Without start() the
                // animation would stay on its first frame.
                AnimationDrawable animationGreen = (AnimationDrawable) mIvPlayTitle.getDrawable();
                animationGreen.start();
                break;
            case 2:
                Drawable drawable = activity.getResources().getDrawable(R.drawable.play_sound_animation);
                mIvOriginalSound.setImageDrawable(drawable);
                AnimationDrawable animation = (AnimationDrawable) mIvOriginalSound.getDrawable();
                animation.start();
                break;
            case 3:
                Drawable drawablemine = activity.getResources().getDrawable(R.drawable.icon_pause);
                mIvMineSound.setImageDrawable(drawablemine);
                break;
        }
    }

    @Override
    public void resetSoundIcons() {
        Drawable drawableMine = activity.getResources().getDrawable(R.drawable.icon_play);
        mIvMineSound.setImageDrawable(drawableMine);

        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_sound_4);
        mIvOriginalSound.setImageDrawable(drawable);

        Drawable drawableGreen = activity.getResources().getDrawable(R.drawable.icon_sound_green_1);
        mIvPlayTitle.setImageDrawable(drawableGreen);
    }

    @Override
    public void startRecording(long limit) {
        mRecorderView.startRecording(limit);
    }

    @Override
    public void stopRecording() {
        mRecorderView.stopRecording();
    }

    @Override
    public void setOriginalSoundVisible(boolean visible) {
        if (visible) {
            mContainerOriginalSound.setVisibility(View.VISIBLE);
        } else {
            mContainerOriginalSound.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setMineSoundVisible(boolean visible) {
        if (visible) {
            mContainerMineSound.setVisibility(View.VISIBLE);
        } else {
            mContainerMineSound.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setCancelSoundVisible(boolean visible) {
        if (visible) {
            mContainerCancleSound.setVisibility(View.VISIBLE);
        } else {
            mContainerCancleSound.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setNextVisible(boolean visible, boolean animated) {
        // Animated show: after a 300 ms delay the button fades from 0 to 1 over 400 ms. Animated
        // hide: it fades from 1 to 0 over 400 ms. Without animation, hiding uses INVISIBLE, so the
        // button keeps its space.
        if (visible && animated) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnNext, "alpha", 0f, 1f);
            animator.setDuration(400);
            animator.setStartDelay(300);
            animator.addListener(new NextShowListener(this));
            animator.start();
        } else if (visible) {
            mBtnNext.setVisibility(View.VISIBLE);
        } else if (animated) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnNext, "alpha", 1f, 0f);
            animator.setDuration(400);
            animator.addListener(new NextHideListener(this));
            animator.start();
        } else
            mBtnNext.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setNextText(String text) {
        mBtnNext.setText(text);
    }

    @Override
    public void setTipsVisible(boolean visible) {
        if (visible) {
            mTipsContainer.setVisibility(View.VISIBLE);
        } else {
            mTipsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showScore(boolean show, boolean needShowGrade) {
        // When shown, the badge fades in over 400 ms while it scales from 0 to 1 on both axes over
        // 600 ms, overshooting with tension 1.3.
        if (show) {
            mTvScore.setVisibility(View.VISIBLE);
            AnimatorSet animator = new AnimatorSet();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mTvScore, "alpha", 0f, 1f);
            animator2.setDuration(400);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(mTvScore, "scaleX", 0f, 1f);
            animator3.setInterpolator(new OvershootInterpolator(1.3f));
            animator3.setDuration(600);
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(mTvScore, "scaleY", 0f, 1f);
            animator5.setInterpolator(new OvershootInterpolator(1.3f));
            animator5.setDuration(600);
            // with() makes all three animators start together rather than one after another.
            animator.play(animator2).with(animator3).with(animator5);
            animator.addListener(new ScoreAnimatorListener(this, needShowGrade));
            animator.start();
            // The recorder stops taking clicks while the grade is shown. Nothing in this method
            // turns clicks back on.
            if (needShowGrade) {
                mRecorderView.setClickable(false);
            }
        } else {
            mTvScore.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setScore(int score) {
        // Bands: below 60 gives "Not very good", so 45 shows no number. 75 gives "75 Great!". 100
        // gives "100 Perfect!!!". A score above 100 leaves the previous text but still gets the
        // green background.
        if (score < 60) {
            mTvScore.setText("Not very good");
        } else if (score >= 60 && score < 70) {
            mTvScore.setText(score + " Good");
        } else if (score >= 70 && score < 80) {
            mTvScore.setText(score + " Great!");
        } else if (score >= 80 && score < 90) {
            mTvScore.setText(score + " Excellent!!");
        } else if (score >= 90 && score <= 100) {
            mTvScore.setText(score + " Perfect!!!");
        }
        // The background depends only on 60: red below it, green at 60 or above.
        int backid = score < 60 ? R.drawable.selector_btn_round_base_red : R.drawable.selector_btn_round_base_green;
        mTvScore.setBackgroundResource(backid);
    }

    @Override
    public void setErrorIndexes(List<Integer> errorIndexes) {
        // A null list is ignored and the previous indexes are kept. Otherwise the entries are
        // copied in. Either way they take effect at the next renderArticle.
        if (errorIndexes != null) {
            this.errorIndexes.clear();
            this.errorIndexes.addAll(errorIndexes);
        }
    }

    @Override
    public void setHighlightIndexes(List<Integer> highlightIndexes) {
        // Same copy-in rule as setErrorIndexes. The order of the caller's list is kept, and
        // renderArticle needs it to be ascending.
        if (highlightIndexes != null) {
            this.highlightIndexes.clear();
            this.highlightIndexes.addAll(highlightIndexes);
        }
    }

    @Override
    public void setProgressData(List<Integer> scores) {
        mProgressIndicator.setData(scores);
    }

    @Override
    public void setArticleVisible(boolean visible) {
        if (visible) {
            articleView.setVisibility(View.VISIBLE);
        } else {
            articleView.setVisibility(View.GONE);
        }
    }

    /*
      *events
      */
    @OnClick(R.id.show_title)
    void showTitle() {
        // ShowContentEvent codes: 1 is the title, 2 is the answer or content, 3 is the
        // translation.
        EventBusHelper.post(new ShowContentEvent(1));
    }

    @OnClick(R.id.show_translation)
    void showTranslation() {
        EventBusHelper.post(new ShowContentEvent(3));
    }

    @OnClick(R.id.btn_show_answer)
    void showContent() {
        EventBusHelper.post(new ShowContentEvent(2));
    }

    @OnClick(R.id.tips)
    void tipsClick() {
        // The tips frame only posts a TipsEvent. Whether tips show is set through setTipsVisible.
        EventBusHelper.post(new TipsEvent());
    }

    @OnClick(R.id.play_title)
    void playSoundTitle() {
        EventBusHelper.post(new PlaySoundEvent(1));
    }

    @OnClick(R.id.original_sound)
    void playSoundTitleOriginal() {
        EventBusHelper.post(new PlaySoundEvent(2));
    }

    @OnClick(R.id.my_sound)
    void playSoundMine() {
        EventBusHelper.post(new PlaySoundEvent(3));
    }

    @OnClick(R.id.cancel_sound)
    void cancelSoundClick() {
        // RecordEvent code 3 cancels. Codes 1 and 2 are posted by reportRecordResult.
        EventBusHelper.post(new RecordEvent(3));
    }

    @OnClick(R.id.btn_next)
    void next() {
        // The next button posts NextEvent. Its text and visibility are set by setNextText and
        // setNextVisible.
        EventBusHelper.post(new NextEvent());
    }

    /**
     * Starts the radar sweep before posting. Code 2 is posted if the recorder is recording at that
     * moment, otherwise code 1. stopRadar ends the sweep.
     */
    void reportRecordResult() {
        mRadarView.startSweep();
        if (mRecorderView.isRecording()) {
            EventBusHelper.post(new RecordEvent(2));
        } else {
            EventBusHelper.post(new RecordEvent(1));
        }
    }

    @OnClick(R.id.score)
    void showScoreFeedback() {
        // Clicking the score badge asks for feedback, with a false flag on the event.
        EventBusHelper.post(new ScoreFeedbackEvent(false));
    }
}
