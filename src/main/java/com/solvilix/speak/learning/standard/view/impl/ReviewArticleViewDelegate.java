/*
 * Runs the review-article screen that sits over an activity. It binds views inside the overlay
 * layout, fills them from the article data passed in, and shows, hides or animates them on
 * request. User taps are not acted on here; they become bus events (next, show text, play sound,
 * record state, tips, grade score) for listeners elsewhere. Rendering the article depends on
 * shared state: the text and note saved by showArticle, the plainMode flag, and the word and
 * highlight index lists. Because of that, setWordIndexes and setHighlightIndexes must run before
 * showArticle or resetContent for their marks to appear. A score popup is added to the decor view
 * once in the constructor and reused; it opens after the score animation and keeps the recorder
 * from taking taps until it is dismissed.
 */
package com.solvilix.speak.learning.standard.view.impl;

import textelement.ArticleElement;
import textelement.ContentElement;
import textelement.HighlightedElement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import learningview.ReviewArticleView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bun.miitmdid.R;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.speak.common.model.FeatureWord;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.learning.standard.widget.ProgressIndicator;
import com.solvilix.speak.learning.standard.widget.RadarView;
import com.solvilix.speak.learning.standard.widget.RecorderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.solvilix.speak.learning.standard.event.GradeScoreEvent;
import com.solvilix.speak.learning.standard.event.NextEvent;
import com.solvilix.speak.learning.standard.event.PlaySoundEvent;
import com.solvilix.speak.learning.standard.event.RecordStateEvent;
import com.solvilix.speak.learning.standard.event.ShowArticleEvent;
import com.solvilix.speak.learning.standard.event.ShowTextEvent;
import com.solvilix.speak.learning.standard.event.TipsEvent;

import org.apache.commons.lang.StringUtils;

import com.solvilix.biz.common.utils.EventBusHelper;
import mvp.BaseView;
import mvp.BaseIndicatorPresenter;

import com.jakewharton.rxbinding.view.RxView;
import rx.functions.Action1;
import wordsearch.SpeechSearcher;

@SuppressWarnings("unused")
public class ReviewArticleViewDelegate extends BaseIndicatorPresenter implements ReviewArticleView {
    @BindView(R.id.container_content)
    LinearLayout mContainerContent;
    @BindView(R.id.container_hint)
    LinearLayout mContainerHint;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.btn_show_title)
    Button mBtnShowTitle;
    @BindView(R.id.iv_play)
    ImageView mIvPlayTitle;
    @BindView(R.id.iv_play_original)
    ImageView mIvOriginalSound;
    @BindView(R.id.iv_play_mine)
    ImageView mIvMineSound;
    @BindView(R.id.btn_show_translation)
    Button mBtnShowTranslation;
    @BindView(R.id.line1)
    View mLine1;
    @BindView(R.id.translation)
    TextView mTvTranslation;
    @BindView(R.id.tv_note_label)
    TextView mTvNoteLabel;
    @BindView(R.id.tv_note)
    TextView mTvNote;
    @BindView(R.id.iv_shadow)
    ImageView mIvShadow;
    @BindView(R.id.line_words)
    View mLineWords;
    @BindView(R.id.tv_words)
    TextView mTvWords;
    @BindView(R.id.container_article)
    RelativeLayout mContainerArticle;
    @BindView(R.id.content)
    SimpleJustifyTextView mTvContent;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.record_view)
    RecorderView mRecorderView;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.container_mine_sound)
    LinearLayout mContainerMineSound;
    @BindView(R.id.container_ori_sound)
    LinearLayout mContainerOriginalSound;
    @BindView(R.id.container_grade_score)
    LinearLayout mContainerGradeScore;
    @BindView(R.id.tv_rtell_translation_hint)
    TextView mTvRetellTranslationHint;
    @BindView(R.id.tv_rtell_words_hint)
    TextView mTvRetellWordsHint;
    @BindView(R.id.container_retell_hint)
    LinearLayout mContainerRetellHint;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.line2)
    View mLine2;
    @BindView(R.id.container_cancle_sound)
    LinearLayout mContainerCancleSound; // 取消播放录音按钮
    @BindView(R.id.tip_original_sound_dialog)
    TextView mTvOriginalAlertDialog; // 引导原声播放的提示框，1秒后消失
    @BindView(R.id.tips_container)
    FrameLayout mTipsContainer;
    @BindView(R.id.container_radar)
    RadarView mRadarView;
    @BindView(R.id.progress_indicator)
    ProgressIndicator mProgressIndicator;

    /**
     * When true, setContent shows its argument as given. setPlainContent sets this flag;
     * showArticle and resetContent clear it.
     */
    private boolean plainMode = false;
    /**
     * Token positions, counted in the space-split text, that setContent draws as keyword elements.
     * They are read in ascending order with a single cursor, so they must be sorted.
     */
    private List<Integer> wordIndexes;
    /**
     * Token positions that setContent recolors blue, also read in ascending order with one cursor.
     * The list starts empty so setContent works before any set call.
     */
    private List<Integer> highlightIndexes = new ArrayList<>();
    private String note;
    /**
     * The article text saved by showArticle. setContent (outside plain mode) and setPlainContent
     * both read it, not their own input.
     */
    private String text;
    /**
     * With a 1000 ms total, onFinish hides the original-sound guide tip one second after
     * startAlertTimer shows it. onTick does nothing.
     */
    private CountDownTimer alertTimer = new CountDownTimer(1 * 1000, 3000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            mTvOriginalAlertDialog.setVisibility(View.INVISIBLE);
        }
    };
    private Activity activity;
    /**
     * The overlay root found in the decor view. It is the binding target for ButterKnife and the
     * view that setRootVisible toggles.
     */
    private View overlayView;
    private final SpeechSearcher searchHelper;
    /**
     * Null until the first showArticle. setTranslationVisible and setNoteVisible call toString on
     * it, so they rely on showArticle having run first.
     */
    private SpannableStringBuilder wordsText;

    /**
     * The order matters. overlayView must be found before ButterKnife.bind, and binding must
     * finish before any bound field such as mTvTitle or mRecorderView is touched.
     */
    public ReviewArticleViewDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        overlayView = activity.getWindow().getDecorView().findViewById(R.id.overlay_layout);
        ButterKnife.bind(this, overlayView);
        wordIndexes = new ArrayList<>();
        mTvTitle.setTypeface(TypefaceCache.getTypeface(activity, "NotoSans-Regular.otf"));
        // Registers a listener that overrides nothing. Recorder taps reach this class through the
        // RxView subscription further down.
        mRecorderView.setOnRecordFinishListener(new RecorderView.OnRecordFinishListener() {
        });

        // When the base view reports a failure, a ShowArticleEvent is posted on the bus.
        setFailureListener(new BaseView.FailureListener() {
            @Override
            public void onFailure() {
                EventBusHelper.post(new ShowArticleEvent());
            }
        });

        // score popup
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        // Inflated with attachToRoot false, which is why it is added to the decor view explicitly
        // below.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_layout, rootView, false);
        popupContent = popupView.findViewById(R.id.popup_content);
        popupExtra = popupView.findViewById(R.id.popup_extra);
        popupDismissView = popupView.findViewById(R.id.popup_dismiss);

        // Dismissing hides the popup and makes the recorder clickable again. This undoes the
        // setClickable(false) that showScore applies when animateToUser is set.
        popupDismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.setVisibility(View.GONE);
                mRecorderView.setClickable(true);
            }
        });

        rootView.addView(popupView);
        // Kept hidden until showPopupAt places it.
        popupView.setVisibility(View.GONE);

        // throttleFirst lets only the first tap within each 200 ms window through. A quick double
        // tap therefore posts one record state event, not two.
        RxView.clicks(mRecorderView)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onRecordFinished();
                    }
                });

        searchHelper = new SpeechSearcher(getActivity());
    }

    /**
     * Walks back from the end to the last letter or digit and cuts the string just after it.
     * "world!?" becomes "world". A string with no letters or digits, such as "..." or "", leaves p
     * at -1 and returns "".
     */
    private String trimTrailingPunctuation(String s) {
        int p;
        for (p = s.length() - 1; p >= 0; p--) {
            char c = s.charAt(p);
            if (Character.isLetter(c) || Character.isDigit(c)) {
                break;
            }
        }
        return s.substring(0, p + 1);
    }

    /**
     * popupView is the inflated root that is shown and hidden. popupContent is the part that gets
     * moved. popupExtra's size is used for centering. popupDismissView closes the popup.
     */
    private View popupView;
    private View popupContent;
    private View popupExtra;
    private View popupDismissView;

    /**
     * The popup is made visible at alpha 0 so it can be laid out unseen. The placement is posted
     * so that popupExtra has been measured before its width and height are read, and only then
     * does it fade in to alpha 1.
     */
    private void showPopupAt(final View target) {
        popupView.setVisibility(View.VISIBLE);
        popupView.setAlpha(0);
        popupView.post(new Runnable() {
            @Override
            public void run() {
                int[] pos = new int[2];
                target.getLocationInWindow(pos);

                // align the center of the popup with the center of the target view
                int deltaX = popupExtra.getWidth() / 2 - target.getWidth() / 2;
                int deltaY = popupExtra.getHeight() / 2 - target.getHeight() / 2;

                float x = pos[0] - deltaX;
                float y = pos[1] - deltaY;
                popupContent.setX(x);
                popupContent.setY(y);

                popupView.animate().alpha(1).start();
            }
        });
    }

    /**
     * Runs for every throttled tap on the recorder, not only when a recording ends. It restarts
     * the radar sweep, then posts state 2 if the recorder reports it is recording and state 1 if
     * it is not. The receiver of the event decides what happens next.
     */
    void onRecordFinished() {
        mRadarView.startSweep();
        if (mRecorderView.isRecording()) {
            EventBusHelper.post(new RecordStateEvent(2));
        } else {
            EventBusHelper.post(new RecordStateEvent(1));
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

    /**
     * Resets the per-article state, then fills the title, translation, note, content, word list
     * and retell hints. It can be called again for the next article and replaces every value it
     * sets.
     */
    @Override
    public void showArticle(
            String title,
            String text,
            String translation,
            String note,
            List<FeatureWord> words,
            List<String> strWords
    ) {
        // With no title, the title, its play icon and the show-title button are all hidden. A
        // non-empty title shows the play icon again.
        if (StringUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.GONE);
            mIvPlayTitle.setVisibility(View.GONE);
            mBtnShowTitle.setVisibility(View.GONE);
            mTvTitle.setText("");
        } else {
            mIvPlayTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);

        }

        // The flag and the text field are set before setContent(text) runs, because setContent
        // reads both.
        plainMode = false;
        this.note = note;
        this.text = text;
        // The score is emptied and hidden, so showScore(true) keeps it hidden until setScore gives
        // it text.
        mTvScore.setVisibility(View.INVISIBLE);
        mTvTranslation.setText(translation);
        mTvNote.setText(note);
        mTvScore.setText("");
        setContent(text);
        mRecorderView.setIsRcording(false);
        // Rebuilt on every call. An empty builder makes the visibility methods hide the word list.
        wordsText = new SpannableStringBuilder();
        // Each word becomes a bold word line followed by its definition. A non-empty note adds a
        // gray, smaller "解析：" label and then the note. Entries after the first begin with a line
        // break. For example, A (definition a) and B (definition b, note n) give
        // "A\na\nB\nb\n解析：\nn".
        if (words != null && !words.isEmpty()) {
            for (int i = 0; i < words.size(); i++) {
                FeatureWord word = words.get(i);
                SpannableString wordT = new SpannableString(word.word + "\n");
                // The range ends at length - 1, so the bold style covers the word but not its
                // trailing line break.
                wordT.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0,
                        wordT.length() -1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                String definition = word.definition;
                if (i != 0) {
                    wordsText.append("\n");
                }
                wordsText.append(wordT).append(definition);
                if (!StringUtils.isEmpty(word.note)) {
                    SpannableString blank = new SpannableString("\n解析：\n");
                    // Color and size both cover the leading break and the label but not the final
                    // break, so the note text after it keeps the normal style.
                    blank.setSpan(
                            new ForegroundColorSpan(
                                    activity.getResources()
                                            .getColor(com.solvilix.base.http.R.color.color_999_gray)
                            ),
                            0,
                            blank.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
                    blank.setSpan(
                            new RelativeSizeSpan(0.85f), 0,
                            blank.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
                    wordsText.append(blank).append(word.note);
                }
            }
        }
        mTvWords.setText(wordsText);
        // The retell hint shows the same translation as the translation view.
        mTvRetellTranslationHint.setText(translation);
        // Shows a "关键词：" label followed by the words joined by a comma and two spaces, for example
        // ["a","b"] gives "a,  b". Two colors are applied through SpanBuilder. With no words the
        // hint is emptied.
        if (strWords != null && !strWords.isEmpty()) {
            SpanBuilder builder = new SpanBuilder("关键词：");
            builder.color(activity.getResources().getColor(com.solvilix.base.http.R.color.color_888_gray));
            builder.append(StringUtils.join(strWords, ",  "));
            builder.color(activity.getResources().getColor(R.color.speak_color_main));
            mTvRetellWordsHint.setText(builder.build());
        } else {
            mTvRetellWordsHint.setText("");
        }

    }

    /**
     * Cancelling before starting means a repeat call restarts the full one-second countdown
     * instead of letting an earlier one hide the tip early.
     */
    @Override
    public void startAlertTimer() {
        if (alertTimer != null) {
            alertTimer.cancel();
            mTvOriginalAlertDialog.setVisibility(View.VISIBLE);
            alertTimer.start();
        }
    }

    /**
     * Each call passes the current time to the recorder's startRecording.
     */
    @Override
    public void updateRecordTime(long time) {
        mRecorderView.startRecording(time);
    }

    /**
     * Sets plain mode, then shows only the start of the whitespace-split text as a prompt. With
     * more than three words it shows the first word plus the trimmed second, so "The quick, brown
     * fox." becomes "The quick...". Two or three words give the trimmed first word, so "Hello,
     * world!" becomes "Hello...". One word gives its first character plus "......", so "Hi"
     * becomes "H......". Blank text changes nothing.
     */
    @Override
    public void setPlainContent() {
        plainMode = true;
        String[] split = StringUtils.split(text);
        if (split.length > 3) {
            mTvContent.setContent(split[0] + " " + trimTrailingPunctuation(split[1]) + "...");
        } else if (split.length == 2 || split.length == 3) {
            mTvContent.setContent(trimTrailingPunctuation(split[0]) + "...");
        } else if (split.length == 1) {
            String word = split[0];
            mTvContent.setContent(word.charAt(0) + "......");
        }
    }

    /**
     * In plain mode the argument is shown as given. Otherwise the elements are built from the
     * saved text field with the current wordIndexes and highlightIndexes.
     */
    @Override
    public void setContent(String content) {
        if (plainMode) {
            mTvContent.setContent(content);
            return;
        }
        // Adjacent spaces count as one separator, so i counts non-empty tokens. Any index list
        // passed in must count words the same way.
        String[] split = StringUtils.split(text, " ");
        List<ContentElement> elements = new ArrayList<>();
        int wordCursor = 0;
        int lastHighlighted = 0;
        // Every token adds exactly one element. It is a keyword element when i equals the position
        // the cursor is waiting for.
        for (int i = 0; i < split.length; i++) {
            if (wordCursor < wordIndexes.size()
                    && i == wordIndexes.get(wordCursor)) {
                HighlightedElement element = new HighlightedElement(split[i], i);
                element.setKeyword(true);
                element.setEmphasized(true);
                elements.add(element);
                wordCursor++;
                // After the last index the cursor stays on the final entry. Since i only grows
                // past that value, no later token matches. For example, with [1,4] tokens 1 and 4
                // match and the cursor stays at 1. An empty list never passes the size check, so
                // the clamp to -1 is never reached.
                wordCursor = Math.min(wordCursor, wordIndexes.size() - 1);
            } else {
                ArticleElement element = new ArticleElement(split[i], i);
                elements.add(element);
            }

            // Recolors the token at the next highlight position blue. One element has already been
            // added for token i, so elements.get(i) is this token's element.
            if (lastHighlighted < highlightIndexes.size()
                    && i == highlightIndexes.get(lastHighlighted)) {
                if (elements.size() < i) {
                    ArticleElement element = new HighlightedElement(split[i], i);
                    element.setTextColor(ReviewArticleViewDelegate.this.getActivity().getResources()
                            .getColor(R.color.extract_color_blue));
                    elements.add(element);
                } else {
                    ArticleElement element = (ArticleElement) elements.get(i);
                    element.setTextColor(getActivity().getResources().getColor(R.color.extract_color_blue));
                }
                lastHighlighted++;
                // Same clamp as for wordCursor: once past the last highlight position, nothing
                // else matches.
                lastHighlighted = Math.min(lastHighlighted, highlightIndexes.size() - 1);
            }
        }
        mTvContent.setContentElements(elements);
        mTvContent.setEnableSearchText(true);
        // Only search info of type 2 opens a lookup of the selected text through searchHelper.
        // Other types are ignored.
        mTvContent.setOnSearchInfoListener(new SimpleJustifyTextView.SearchInfoListener() {
            @Override
            public void onSearchInfo(SimpleJustifyTextView.SearchInfo info) {
                if (info.getType() == 2) {
                    searchHelper.search(info.text);
                }
            }
        });
    }

    @Override
    public void setArticleVisible(boolean flag) {
        if (flag) {
            mContainerHint.setVisibility(View.GONE);
            mContainerArticle.setVisibility(View.VISIBLE);
        } else {
            mContainerHint.setVisibility(View.VISIBLE);
            mContainerArticle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTranslationVisible(boolean flag) {
        // The listener removes itself on the first layout after this call. It then shows the
        // bottom shadow only when the content is taller than the scroll view, using heights that
        // already reflect the visibility changes below.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mScrollView.getMeasuredHeight() < mContainerContent.getMeasuredHeight()) {
                    mIvShadow.setVisibility(View.VISIBLE);
                } else {
                    mIvShadow.setVisibility(View.GONE);
                }
            }
        });
        // The translation and its divider always show. The note block shows only for a non-empty
        // note, and the word list only when showArticle built some text.
        if (flag) {
            mTvTranslation.setVisibility(View.VISIBLE);
            mLine1.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(note)) {
                mLine2.setVisibility(View.GONE);
                mTvNote.setVisibility(View.GONE);
                mTvNoteLabel.setVisibility(View.GONE);
            } else {
                mTvNote.setVisibility(View.VISIBLE);
                mTvNoteLabel.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(wordsText.toString())) {
                mLineWords.setVisibility(View.GONE);
                mTvWords.setVisibility(View.GONE);
            } else {
                mLineWords.setVisibility(View.VISIBLE);
                mTvWords.setVisibility(View.VISIBLE);
            }
        } else {
            mTvTranslation.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
            mTvNote.setVisibility(View.GONE);
            mTvNoteLabel.setVisibility(View.GONE);
            mIvShadow.setVisibility(View.GONE);
            mLineWords.setVisibility(View.GONE);
            mTvWords.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setTranslationVisible for the note and word blocks, but leaves the translation
     * and its divider as they are.
     */
    @Override
    public void setNoteVisible(boolean flag) {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mScrollView.getMeasuredHeight() < mContainerContent.getMeasuredHeight()) {
                    mIvShadow.setVisibility(View.VISIBLE);
                } else {
                    mIvShadow.setVisibility(View.GONE);
                }
            }
        });
        if (flag) {
            if (StringUtils.isEmpty(note)) {
                mLine2.setVisibility(View.GONE);
                mTvNote.setVisibility(View.GONE);
                mTvNoteLabel.setVisibility(View.GONE);
            } else {
                mTvNote.setVisibility(View.VISIBLE);
                mTvNoteLabel.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(wordsText.toString())) {
                mLineWords.setVisibility(View.GONE);
                mTvWords.setVisibility(View.GONE);
            } else {
                mLineWords.setVisibility(View.VISIBLE);
                mTvWords.setVisibility(View.VISIBLE);
            }
        } else {
            mLine2.setVisibility(View.GONE);
            mTvNote.setVisibility(View.GONE);
            mTvNoteLabel.setVisibility(View.GONE);
            mIvShadow.setVisibility(View.GONE);
            mLineWords.setVisibility(View.GONE);
            mTvWords.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentVisible(boolean flag) {
        mTvContent.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleVisible(boolean flag) {
        if (flag) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRetellHintVisible(boolean flag) {
        mContainerRetellHint.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRetellWordsHintVisible(boolean flag) {
        // Only the keyword line is toggled; the translation inside the retell container is left
        // alone.
        mTvRetellWordsHint.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetRadar() {
        mRadarView.startSweep();
    }

    /**
     * Shows the score with a pop-in. If the text is empty (cleared by showArticle and not yet set
     * by setScore), the score stays hidden. The fade takes 400 ms and the overshooting scale from
     * 0 takes 600 ms; all start together, so the set ends after 600 ms.
     */
    @Override
    public void showScore(boolean flag, boolean animateToUser) {
        if (flag) {
            if (TextUtils.isEmpty(mTvScore.getText())) {
                mTvScore.setVisibility(View.INVISIBLE);
                return;
            }
            mTvScore.setVisibility(View.VISIBLE);

            AnimatorSet scoreAnimators = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mTvScore, "alpha", 0, 1);
            alpha.setDuration(400);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTvScore, "scaleX", 0, 1);
            scaleX.setInterpolator(new OvershootInterpolator(1.3f));
            scaleX.setDuration(600);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTvScore, "scaleY", 0, 1);
            scaleY.setInterpolator(new OvershootInterpolator(1.3f));
            scaleY.setDuration(600);

            scoreAnimators.play(alpha).with(scaleX).with(scaleY);
            scoreAnimators.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The popup opens only after the pop-in ends, so it is placed against the
                    // score at full size.
                    if (animateToUser) {
                        showPopupAt(mTvScore);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            scoreAnimators.start();

            // disable the recorder while the popup is shown
            if (animateToUser) {
                // The recorder is disabled at once, before the animation ends, and only popup
                // dismissal re-enables it.
                mRecorderView.setClickable(false);
            }
        } else {
            mTvScore.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Text bands: below 60 shows "Not very good" with no number and a red background. 60–69 is
     * Good, 70–79 Great!, 80–89 Excellent!! and 90–100 Perfect!!!, each after the number on a
     * green background; for example 75 gives "75 Great!". A score above 100 matches no band, keeps
     * the previous text, and still gets the green background.
     */
    @Override
    public void setScore(int score) {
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
        int mTvScoreResId = score < 60
                ? R.drawable.bg_round_button_red
                : R.drawable.bg_round_button_green_2;

        mTvScore.setBackgroundResource(mTvScoreResId);
    }

    @Override
    public void setGradeScoreVisible(boolean flag) {
        if (flag) {
            mContainerGradeScore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the container's layout space, unlike GONE.
            mContainerGradeScore.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void hideGradeScore(final boolean retell) {
        mContainerGradeScore.setVisibility(View.VISIBLE);
        mContainerGradeScore.animate().alpha(0).setDuration(300).setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        EventBusHelper.post(new GradeScoreEvent(retell));
                        mContainerGradeScore.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    public void animateGradeScoreIn() {
        // Fades alpha to 1 over 300 ms and sets VISIBLE only when the fade ends. setListener
        // replaces the listener from hideGradeScore on the same view animator, so that listener
        // does not post again.
        mContainerGradeScore.animate().alpha(1).setDuration(300).setListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mContainerGradeScore.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }

    @Override
    public void setTranslationButtonVisible(boolean flag) {
        if (flag) {
            mBtnShowTranslation.setVisibility(View.VISIBLE);
        } else {
            mBtnShowTranslation.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetRecorder() {
        mRecorderView.stopRecording();
    }

    @Override
    public void resetContent() {
        plainMode = false;
        setContent(text);
    }

    @Override
    public void setMineSoundVisible(boolean flag) {
        if (flag) {
            mContainerMineSound.setVisibility(View.VISIBLE);
        } else {
            mContainerMineSound.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTipsVisible(boolean flag) {
        if (flag) {
            mTipsContainer.setVisibility(View.VISIBLE);
        } else {
            mTipsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCancelSoundVisible(boolean flag) {
        if (flag) {
            mContainerCancleSound.setVisibility(View.VISIBLE);
        } else {
            mContainerCancleSound.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getIndicatorId() {
        return com.solvilix.base.http.R.id.indicator_wrapper;
    }

    @Override
    public void setOriginalSoundVisible(boolean flag) {
        if (flag) {
            mContainerOriginalSound.setVisibility(View.VISIBLE);
        } else {
            mContainerOriginalSound.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void setHighlightIndexes(List<Integer> indexes) {
        if (indexes != null) {
            highlightIndexes.clear();
            highlightIndexes.addAll(indexes);
        }
    }

    @Override
    public void setWordIndexes(List<Integer> indexes) {
        if (indexes != null) {
            wordIndexes.clear();
            wordIndexes.addAll(indexes);
        }
    }

    @Override
    public void playSound(int type, String path) {
        switch (type) {
            case 1:
                Drawable playDrawable = activity.getResources().getDrawable(R.drawable.anim_play);
                mIvPlayTitle.setImageDrawable(playDrawable);
                AnimationDrawable anim = (AnimationDrawable) mIvPlayTitle.getDrawable();
                anim.start();
                break;
            case 2:
                Drawable playDrawable1 = activity.getResources().getDrawable(R.drawable.anim_play2);
                mIvOriginalSound.setImageDrawable(playDrawable1);
                AnimationDrawable anim1 = (AnimationDrawable) mIvOriginalSound.getDrawable();
                anim1.start();
                break;
            case 3:
                Drawable playDrawable2 = activity.getResources().getDrawable(R.drawable.anim_play3);
                mIvMineSound.setImageDrawable(playDrawable2);
                break;
        }
    }

    @Override
    public void resetSoundIcons() {
        Drawable playDrawable = activity.getResources().getDrawable(R.drawable.ic_play_title);
        mIvMineSound.setImageDrawable(playDrawable);
        Drawable playDrawable1 = activity.getResources().getDrawable(R.drawable.ic_play_recommand);
        mIvOriginalSound.setImageDrawable(playDrawable1);
        Drawable playDrawable2 = activity.getResources().getDrawable(R.drawable.ic_play_title2);
        mIvPlayTitle.setImageDrawable(playDrawable2);
    }

    @OnClick(R.id.btn_next)
    void next() {
        EventBusHelper.post(new NextEvent());
    }

    /**
     * ShowTextEvent codes: 1 comes from the title button, 2 from the content button and 3 from the
     * translation button.
     */
    @OnClick(R.id.btn_show_title)
    void showTitle() {
        EventBusHelper.post(new ShowTextEvent(1));
    }

    @OnClick(R.id.btn_show_translation)
    void showTranslation() {
        EventBusHelper.post(new ShowTextEvent(3));
    }

    @OnClick(R.id.btn_show_content)
    void showContent() {
        EventBusHelper.post(new ShowTextEvent(2));
    }

    @OnClick(R.id.iv_play)
    void playSoundTitle() {
        EventBusHelper.post(new PlaySoundEvent(1));
    }

    @OnClick(R.id.iv_play_original)
    void playSoundTitleOriginal() {
        EventBusHelper.post(new PlaySoundEvent(2));
    }

    @OnClick(R.id.iv_play_mine)
    void playSoundMine() {
        EventBusHelper.post(new PlaySoundEvent(3));
    }

    @OnClick(R.id.container_cancle_sound)
    void cancelSoundClick() {
        EventBusHelper.post(new RecordStateEvent(3));
    }

    @OnClick(R.id.tips_container)
    void tipsClick() {
        EventBusHelper.post(new TipsEvent());
    }

    @OnClick(R.id.tv_score)
    void showScoreFeedback() {
        // 点击分数暂不处理
    }

    @Override
    public boolean onBackPressed() {
        if (searchHelper != null && searchHelper.isShowing()) {
            searchHelper.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void setRootVisible(boolean visible) {
        if (visible) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setProgressData(List<Integer> data) {
        mProgressIndicator.setData(data);
    }

    @Override
    public void setNextButtonVisible(boolean visible, boolean inAnimation) {
        if (visible && inAnimation) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(mBtnNext, "alpha", 0, 1);
            oa.setDuration(400);
            oa.setStartDelay(300);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mBtnNext.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            oa.start();
        } else if (visible) {
            mBtnNext.setAlpha(1);
            mBtnNext.setVisibility(View.VISIBLE);
        } else if (inAnimation) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(mBtnNext, "alpha", 1, 0);
            oa.setDuration(400);
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mBtnNext.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            oa.start();
        } else {
            mBtnNext.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setNextButtonText(String text) {
        mBtnNext.setText(text);
    }
}
