/*
 * Shows a list of conversation lines as item views inside a scrolling container, and lets a caller
 * drive each item's state by position. setConversation must run first. It copies the data into
 * conversationData, builds one child per entry with its click, score and recorder listeners, fills
 * each child through updateItem, and appends the next-button layout last. Child index i and data
 * index i then refer to the same line. The position-based setters look up child i and change
 * visibility, text, animation or highlighting on its subviews. A score-feedback overlay is
 * inflated into the window's decor view once, in the constructor, and stays hidden until
 * showScoreFeedback reveals it.
 */
package com.solvilix.speak.review.view.impl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.solvilix.base.activity.BaseActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.wordsearching.WordSearchHelper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.common.text.element.HighlightElement;
import com.solvilix.speak.common.text.element.SimpleTextElement;
import com.solvilix.speak.common.text.element.WordElement;
import com.solvilix.speak.review.view.IConversationView;
import com.solvilix.speak.review.widget.ConversationItemView;
import com.solvilix.speak.review.widget.RadarView;
import com.solvilix.speak.review.widget.RecorderView;
import com.solvilix.speak.review.widget.RoundAvatarView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class ReviewConversationViewDelegate
        extends ActivityViewBase
        implements IConversationView {

    @Bind(R.id.container_conversation)
    LinearLayout mContainerConversation;

    @Bind(R.id.scroll)
    ScrollView mScrollView;
    /**
     * Set to true by showHighlightScore for an automatic (isAuto) badge reveal, whether or not
     * that reveal is animated.
     */
    boolean hasPlayedAnimation = false;
    

    private Activity activity;
    private View conversationView;
    /**
     * Holds the same Data objects as the list given to setConversation, because addAll copies
     * references. updateItem writes its new values into these entries in place.
     */
    private List<Data> conversationData = new ArrayList<>();
    /**
     * Created only in setConversation for a non-null list, so showTitle depends on that call
     * having run first.
     */
    Button nextButton;

    /**
     * The helper and the overlay views below are set once in the constructor. They are
     * package-private, so the listener and runnable classes that receive this delegate in the same
     * package can reach them.
     */
    WordSearchHelper wordSearcher;
    View instructionView;
    View instructionContainer;
    View instructionLocation;
    private View instructionButton;

    public ReviewConversationViewDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        // Binds against the view with id conversation rather than the whole window, so both bound
        // ids must be inside that view.
        conversationView = activity.getWindow().getDecorView().findViewById(R.id.conversation);
        ButterKnife.bind(this, conversationView);
        IndicatorWrapper indicatorWrapper = (IndicatorWrapper)activity.getWindow().getDecorView().findViewById(R.id.indicator_wrapper);
        // The indicator wrapper is optional; the failure listener is attached only when the window
        // contains one.
        if (indicatorWrapper != null) {
            indicatorWrapper.setOnHandleFailureListener(new IndicatorFailureListener(this));
        }
        // The cast throws ClassCastException unless the activity is a BaseActivity.
        wordSearcher = new WordSearchHelper((BaseActivity) this.activity);
        final ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        // Inflating with decor as parent but attachToRoot false keeps the root's layout params.
        // The view is added explicitly and hidden straight after, so it stays out of sight until
        // showScoreFeedback.
        instructionView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_score_feedback_instruction, decor, false);
        instructionContainer = instructionView.findViewById(R.id.score_feedback_instruction_container);
        instructionLocation = instructionView.findViewById(R.id.score_feedback_instruction_location);
        instructionButton = instructionView.findViewById(R.id.score_feedback_instruction_btn);
        instructionButton.setOnClickListener(new InstructionButtonClickListener(this));


        decor.addView(instructionView);
        instructionView.setVisibility(View.GONE);
    }

    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public void setConversation(List<Data> dataList) {
        // A null list only hides the conversation view through setLoading(false), and any items
        // already built stay in place.
        if (dataList == null) {
            setLoading(false);
        } else {
            // The stored data, the old children and the scroll position are all reset, so each
            // call rebuilds the screen from scratch.
            this.conversationData.clear();
            this.conversationData.addAll(dataList);
            mContainerConversation.removeAllViews();
            mScrollView.scrollTo(0, 0);
            for (int index = 0; index < dataList.size(); index++) {
                // Inflated without a parent, so the item root's own layout_ attributes are dropped
                // and the container supplies default layout params when the item is added.
                View conversationItem = LayoutInflater.from(activity).inflate(R.layout.item_conversation, null);
                // The tag keeps the item's position, so it can be read back from the clicked view.
                conversationItem.setTag(index);
                conversationItem.setOnClickListener(new ItemClickListener(this));

                // The variable names are the reverse of the ids: tvHighlight is the score view and
                // tvScore is the tv_highlight_score view, so go by the ids.
                TextView tvHighlight = (TextView) conversationItem.findViewById(R.id.score);
                tvHighlight.setOnClickListener(new ScoreClickListener(this, conversationItem));

                TextView tvScore = (TextView) conversationItem.findViewById(R.id.tv_highlight_score);
                tvScore.setOnClickListener(new HighlightScoreClickListener(this, conversationItem));

                conversationItem.findViewById(R.id.original_sound).setOnClickListener(new OriginalSoundClickListener(this));
                conversationItem.findViewById(R.id.my_sound).setOnClickListener(new MySoundClickListener(this));
                conversationItem.findViewById(R.id.cancel_sound).setOnClickListener(new CancelSoundClickListener(this));
                conversationItem.findViewById(R.id.transition_tips).setOnClickListener(new TransitionTipsClickListener(this));
                conversationItem.findViewById(R.id.tips).setOnClickListener(new TipsClickListener(this));

                final RecorderView recorderView = (RecorderView) conversationItem.findViewById(R.id.recorder);

                // throttleFirst lets the first click through and drops further clicks for 200 ms,
                // so a quick double tap reaches RecorderClickAction once.
                RxView.clicks(recorderView).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(new RecorderClickAction(this, recorderView));
                recorderView.setOnRecordFinishListener(new RecordFinishListener(this));

                // The child must be added before updateItem runs, because updateItem finds the
                // item by its index in the container.
                mContainerConversation.addView(conversationItem);

                // This copies the entry onto itself, so only the view refresh in updateItem has an
                // effect here.
                updateItem(index, dataList.get(index));
            }
            // The button layout goes after every item, so the container holds dataList.size() + 1
            // children. For example, 4 entries give 5 children, and the last child is not a
            // conversation item.
            View btnLayout = LayoutInflater.from(activity).inflate(R.layout.layout_btn_next, null);
            nextButton = (Button) btnLayout.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(new NextButtonClickListener(this));
            mContainerConversation.addView(btnLayout);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Hiding uses GONE, so the conversation view takes no space while loading is false.
        if (isLoading)
            conversationView.setVisibility(View.VISIBLE);
        else
            conversationView.setVisibility(View.GONE);
    }

    @Override
    public void setItemScore(int position, int score) {
        // The raw score is passed on unchanged to the item's ConversationItemView.
        if (mContainerConversation.getChildCount() >= position) {
            ConversationItemView itemView = (ConversationItemView) mContainerConversation.getChildAt(position)
                .findViewById(R.id.conversation_item);
            itemView.setAvatarSide(score);

        }
    }

    @Override
    public void updateItemState(int position, int state, boolean commit, boolean play) {
        if (mContainerConversation.getChildCount() >= position) {
            // state picks what is shown. 1 shows the plain score with the 60-point cutoff. 2 shows
            // the badge, animated only when play is set. 3 shows the plain score without the
            // cutoff. 4 is the automatic badge reveal. Any other value does nothing. commit
            // decides whether the chosen view is visible at all.
            switch (state) {
                case 1:
                    updateScoreView(position, commit);
                    break;
                case 2:
                    // 如果播放动画
                    if (play) {
                        showHighlightScore(position, commit, true, false);
                    } else {
                        showHighlightScore(position, commit, false, false);
                    }
                    break;
                case 3:
                    showScoreText(position, commit);
                    break;
                case 4:
                    showHighlightScore(position, commit, play, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void showHighlightScore(int position, boolean commit, boolean animate, boolean isAuto) {
        // Shows or hides the tv_highlight_score badge and always hides the plain score view, so
        // only one of the two can be visible.
        Data data = conversationData.get(position);
        View conversationItem = mContainerConversation.getChildAt(position);
        TextView tvTranlation = (TextView) conversationItem.findViewById(R.id.tv_highlight_score);

        // The animated path fades alpha in over 400 ms and scales both axes from 0 over 500 ms.
        // OvershootInterpolator(1.3f) lets the scale pass 1 briefly before it settles.
        if (commit && animate) {
            tvTranlation.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(tvTranlation, "alpha", 0.f, 1.f);
            alpha.setDuration(400L);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvTranlation, "scaleX", 0.f, 1.f);
            scaleX.setInterpolator(new OvershootInterpolator(1.3f));
            scaleX.setDuration(500L);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvTranlation, "scaleY", 0.f, 1.f);
            scaleY.setInterpolator(new OvershootInterpolator(1.3f));
            scaleY.setDuration(500L);

            set.play(alpha).with(scaleX).with(scaleY);
            // The listener receives isAuto, the badge and the position. The non-animated branch
            // below calls scrollItemIntoView itself for the automatic case.
            set.addListener(new HighlightScoreAnimatorListener(this, isAuto, tvTranlation, position));
            set.start();

            // For an automatic reveal the flag is set when the animation starts, not when it ends.
            if (isAuto) {
                hasPlayedAnimation = true;
            }
        } else {
            if (commit) {
                tvTranlation.setVisibility(View.VISIBLE);
                // Without animation, an automatic reveal scrolls the badge into view at once; a
                // plain commit only makes it visible.
                if (isAuto) {
                    scrollItemIntoView(tvTranlation, position);
                    hasPlayedAnimation = true;
                }
            } else {
                tvTranlation.setVisibility(View.GONE);
            }
        }

        TextView tvScore = (TextView) conversationItem.findViewById(R.id.score);
        tvScore.setVisibility(View.GONE);

        // Text and background are set even when the badge was just hidden, so a later reveal shows
        // current content. Below 60 it shows a fixed phrase on red. From 60 up it shows the number
        // on green, for example 85 becomes "85分".
        if (data.score < 60) {
            tvTranlation.setText("Not very good");
            tvTranlation.setBackgroundResource(R.drawable.selector_btn_round_base_red);
        } else {
            SpannableStringBuilder scoreBuilder = new SpannableStringBuilder(String.valueOf(data.score));
            // The span is set before 分 is appended, so it covers only the digits; "85" is drawn
            // 1.4 times larger and 分 stays normal size.
            scoreBuilder.setSpan(new RelativeSizeSpan(1.4f), 0, scoreBuilder.length(), 0);
            scoreBuilder.append("分");
            tvTranlation.setText(scoreBuilder);
            tvTranlation.setBackgroundResource(R.drawable.selector_btn_round_base_green);
        }
    }

    private void scrollItemIntoView(final View v, int position) {
        // showNote posts the item scroll at once, and the badge scroll runs 200 ms later on the
        // scroll view's queue, so it follows the item scroll.
        showNote(position);
        mScrollView.postDelayed(new ScrollToViewRunnable(this, v), 200);

    }

    private void showScoreFeedback(final View tvScore) {
        // Making the overlay visible at alpha 0 lets it be laid out without being seen.
        // InstructionShowRunnable is posted so it runs after that layout pass, with the tapped
        // score view.
        instructionView.setVisibility(View.VISIBLE);
        instructionView.setAlpha(0.f);
        instructionView.post(new InstructionShowRunnable(this, tvScore));
    }

    private void updateScoreView(int position, boolean commit) {
        // The plain score view follows commit and the badge is always hidden. Scores from 60 up
        // read like "72分", and lower ones read "Not very good".
        Data data = conversationData.get(position);
        View conversationItem = mContainerConversation.getChildAt(position);
        TextView tvScore = (TextView) conversationItem.findViewById(R.id.score);
        if (commit) {
            tvScore.setVisibility(View.VISIBLE);
        } else {
            tvScore.setVisibility(View.GONE);
        }
        TextView tvTranlation = (TextView) conversationItem.findViewById(R.id.tv_highlight_score);
        tvTranlation.setVisibility(View.GONE);

        if (data.score >= 60) {
            tvScore.setText(String.format("%s分", data.score));
        } else {
            tvScore.setText("Not very good");
        }
    }

    private void showScoreText(int position, boolean commit) {
        // Same as updateScoreView but without the 60 cutoff, so a score of 45 shows as "45分".
        Data data = conversationData.get(position);
        View conversationItem = mContainerConversation.getChildAt(position);
        TextView tvScore = (TextView) conversationItem.findViewById(R.id.score);
        if (commit) {
            tvScore.setVisibility(View.VISIBLE);
        } else {
            tvScore.setVisibility(View.GONE);
        }
        TextView tvTranlation = (TextView) conversationItem.findViewById(R.id.tv_highlight_score);
        tvTranlation.setVisibility(View.GONE);
        tvScore.setText(String.format("%s分", data.score));
    }

    @Override
    public void setCurrentIndex(int position) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            // With no separator, StringUtils.split splits on whitespace and drops empty tokens.
            // Blank content gives zero tokens, and then the text is left unchanged.
            String[] sentences = StringUtils.split(conversationData.get(position).content);
            SimpleJustifyTextView tvContent = (SimpleJustifyTextView) conversationItem.findViewById(R.id.content);
            if (sentences.length > 3) {//超过三个词只显示前两个词
                tvContent.setContent(sentences[0] + " " + trimTrailingPunctuation(sentences[1]) + "...");
            } else if (sentences.length == 2 || sentences.length ==3) {//两到三个词只显示第一个词
                tvContent.setContent(trimTrailingPunctuation(sentences[0]) + "...");
            } else if (sentences.length == 1) {//一个词显示首字母并加“..."
                tvContent.setContent(sentences[0].charAt(0) + "...");
            }
        }
    }

    /**
     * 去除末尾标点
     */
    private String trimTrailingPunctuation(String s) {
        // Walks back from the last character to the last letter or digit and cuts after it, so
        // "done?!" gives "done". A string with no letters or digits ends with i at -1 and becomes
        // empty.
        int i = s.length() -1;
        for( ; i >= 0; i-- ) {
            char c = s.charAt(i);
            // Character.isLetter also accepts non-Latin letters, so those are never treated as
            // punctuation.
            if( Character.isLetter( c ) || Character.isDigit( c )) break;
        }
        return s.substring(0, i + 1);
    }


    @Override
    public void hideItem(final int position) {
        // Redraws the item's sentence with the stored feature and wrong-word positions, which
        // undoes the shortened text set by setCurrentIndex.
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            Data data = conversationData.get(position);
            highlightWords((SimpleJustifyTextView) conversationItem.findViewById(R.id.content), data.content, data
                .featureWordsPosList, data.wrongWordsPosList);
        }
    }

    /**
     * 显示或隐藏译文
     */
    @Override
    public void setItemSelected(int position, boolean selected) {
        if (mContainerConversation.getChildCount() >= position) {
            Data data = conversationData.get(position);
            View conversationItem = mContainerConversation.getChildAt(position);
            TextView transition = (TextView) conversationItem.findViewById(R.id.transition);
            View lineView = conversationItem.findViewById(R.id.line);

            // Selecting shows the translation and its divider only when the translation is
            // non-empty; null counts as empty. Deselecting always hides both.
            if (selected) {
                if (StringUtils.isNotEmpty(data.translation)) {
                    lineView.setVisibility(View.VISIBLE);
                    transition.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                    transition.setVisibility(View.GONE);
                }
            } else {
                transition.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 设置原声显示
     */
    @Override
    public void setItemFlags(int position, boolean display, boolean playing) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            ImageView originSound = (ImageView) conversationItem.findViewById(R.id.original_sound);
            // The original-sound image must hold an AnimationDrawable or the cast throws. start
            // and stop act whether or not the icon is visible.
            if (display) {
                originSound.setVisibility(View.VISIBLE);
            } else {
                originSound.setVisibility(View.GONE);
            }
            AnimationDrawable drawable = (AnimationDrawable) originSound.getDrawable();
            if (playing) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }
    }

    /**
     * 设置开始录音按钮的显示
     */
    @Override
    public void setItemFlagsDelayed(int position, boolean display, boolean recording, long delay) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            RecorderView recorderView = (RecorderView) conversationItem.findViewById(R.id.recorder);
            // delay goes to RecorderView.startRecording; stopping ignores it.
            if (display) {
                recorderView.setVisibility(View.VISIBLE);
            } else {
                recorderView.setVisibility(View.GONE);
            }
            if (recording) {
                recorderView.startRecording(delay);
            } else {
                recorderView.stopRecording();
            }
        }
    }

    /**
     * 设置我的录音按钮的显示
     */
    @Override
    public void setItemVisibleAnimated(int position, boolean visibleAnimated, boolean playing) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            ImageView mySound = (ImageView) conversationItem.findViewById(R.id.my_sound);
            // Hiding uses INVISIBLE, not GONE, so the button keeps its space in the row. The icon
            // shows pause while playing and play otherwise.
            if (visibleAnimated) {
                mySound.setVisibility(View.VISIBLE);
            } else {
                mySound.setVisibility(View.INVISIBLE);
            }
            if (playing) {
                mySound.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_pause));
            } else {
                mySound.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_play));
            }
        }
    }

    @Override
    public void setItemVisible(int position, boolean visibleCancel) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            ImageView canceView = (ImageView) conversationItem.findViewById(R.id.cancel_sound);
            // INVISIBLE keeps the cancel button's space, so the row layout doesn't shift when it
            // is toggled.
            if (visibleCancel) {
                canceView.setVisibility(View.VISIBLE);
            } else {
                canceView.setVisibility(View.INVISIBLE);
            }
        }
    }



    @Override
    public void setFeatureHighlight(int position, boolean highlight) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            FrameLayout tipsView = (FrameLayout) conversationItem.findViewById(R.id.container_tips);
            // Toggles container_tips, keeping its space when it is hidden.
            if (highlight) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setWrongHighlight(int position, boolean highlight) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            FrameLayout tipsView = (FrameLayout) conversationItem.findViewById(R.id.container_transition_tips);
            // Toggles container_transition_tips, keeping its space when it is hidden.
            if (highlight) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showTitle(String text) {
        // Depends on nextButton, which exists only after setConversation has built the list.
        nextButton.setText(text);
    }

    @Override
    public void setItemCallback(int size, ConversationCallback listener) {
        // The message contains the number of skipped sentences, size.
        // MissedSentencesDialogListener gets the caller's callback to act on the single button.
        new AlertDialog.Builder(activity)
            .setMessage("\n 漏了" + size + "句没学习，学完再继续\n")
            .setPositiveButton("知道了", new MissedSentencesDialogListener(this, listener))
            .show();

    }

    @Override
    public void showWrong(int position) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            final TextView alertView = (TextView) conversationItem.findViewById(R.id.original_alert_dialog);
            // The alert is made visible here, and AlertCountDownTimer is started with 1000 ms and
            // 3000 ms and given the alert view.
            alertView.setVisibility(View.VISIBLE);
            new AlertCountDownTimer(this, 1000L, 3000L, alertView).start();
        }
    }

    @Override
    public void showNote(final int position) {
        // Posting defers ScrollToItemRunnable until after pending layout, when the item's position
        // in the scroll view is known.
        mScrollView.post(new ScrollToItemRunnable(this, position));
    }

    @Override
    public void setNoteHighlight(int position, boolean highlight) {
        if (position <= mContainerConversation.getChildCount()) {
            View v = mContainerConversation.getChildAt(position);
            LinearLayout gradeScoreLayout = (LinearLayout) v.findViewById(R.id.container_grade_score);
            // Toggles container_grade_score, using INVISIBLE so the item height stays the same.
            if (highlight) {
                gradeScoreLayout.setVisibility(View.VISIBLE);
            } else {
                gradeScoreLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showTranslation(int position) {
        if (position <= mContainerConversation.getChildCount()) {
            View parent = mContainerConversation.getChildAt(position);
            final LinearLayout layout = (LinearLayout) parent.findViewById(R.id.container_grade_score);
            // Fades container_grade_score to full opacity over 300 ms; GradeScoreShowListener
            // receives the layout.
            layout.animate().alpha(1f)
                    .setDuration(300)
                    .setListener(new GradeScoreShowListener(this, layout));
        }
    }

    @Override
    public void showScore(int position) {
        if (position <= mContainerConversation.getChildCount()) {
            View parent = mContainerConversation.getChildAt(position);
            final LinearLayout layout = (LinearLayout) parent.findViewById(R.id.container_grade_score);
            // The reverse of showTranslation: it fades the same container to transparent over 300
            // ms with GradeScoreHideListener.
            layout.animate().alpha(0f)
                    .setDuration(300)
                    .setListener(new GradeScoreHideListener(this, layout));
        }
    }

    @Override
    public void scrollToItem(int position) {
        if (position <= mContainerConversation.getChildCount()) {
            // Only starts the item's radar sweep; the scroll view isn't moved.
            RadarView radarView = (RadarView) mContainerConversation.getChildAt(position).findViewById(R.id.radar);
            radarView.startSweep();

        }

    }

    @Override
    public void setTranslationHighlight(int position, boolean highlight) {
        if (position <= mContainerConversation.getChildCount() && position<=conversationData.size()) {
            View v = mContainerConversation.getChildAt(position);
            LinearLayout noteLayout = (LinearLayout) v.findViewById(R.id.container_note);
            // An empty or null note hides the note block whatever highlight says.
            if (StringUtils.isEmpty(conversationData.get(position).note)) {
                noteLayout.setVisibility(View.GONE);
            } else {
                TextView noteContent = (TextView) noteLayout.findViewById(R.id.note_content);
                final TextView expand = (TextView) noteLayout.findViewById(R.id.collaps_and_expand);
                if (highlight) {
                    noteLayout.setVisibility(View.VISIBLE);
                    ViewTreeObserver vto = noteContent.getViewTreeObserver();
                    // Each highlight call registers another pre-draw listener, so
                    // NotePreDrawListener can act on the note text and its toggle once the text is
                    // measured.
                    vto.addOnPreDrawListener(new NotePreDrawListener(this, noteContent, expand));

                } else {
                    noteLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setScoreHighlight(int position, boolean isExpanded) {
        if (position <= mContainerConversation.getChildCount()) {
            View v = mContainerConversation.getChildAt(position);
            TextView noteContent = (TextView) v.findViewById(R.id.note_content);
            TextView expand = (TextView) v.findViewById(R.id.collaps_and_expand);
            // Either choice updates the toggle label and selection together with the note's line
            // limit.
            if (isExpanded) {
                expandNote(noteContent, expand);
            } else {
                collapseNote(noteContent, expand);
            }
        }
    }

    @Override
    public void setItemIndexes(int startIndex, int endIndex) {
        // endIndex picks a display mode for the single item at startIndex; it is not the end of a
        // range.
        if (mContainerConversation.getChildCount() >= startIndex) {
            View conversationItem = mContainerConversation.getChildAt(startIndex);
            LinearLayout soundAndTipsLayout = (LinearLayout)conversationItem.findViewById(R.id.container_sound_and_tips);
            FrameLayout containerBottom = (FrameLayout) conversationItem.findViewById(R.id.container_bottom);
            View lineView = conversationItem.findViewById(R.id.line);
            // Every mode first hides the divider and the translation, even when endIndex matches
            // no case.
            lineView.setVisibility(View.GONE);
            SimpleJustifyTextView contentView = (SimpleJustifyTextView) conversationItem.findViewById(R.id.content);
            TextView transition = (TextView) conversationItem.findViewById(R.id.transition);
            transition.setVisibility(View.GONE);
            Data data = conversationData.get(startIndex);

            switch (endIndex) {
                // Mode 1 is a finished line. It hides the sound/tips row and the bottom area, uses
                // dark text with highlighting, and turns word search off.
                case 1:
                    soundAndTipsLayout.setVisibility(View.GONE);
                    containerBottom.setVisibility(View.GONE);
                    contentView.setTextColor(activity.getResources().getColor(R.color.color_333333_gray));
                    highlightWords(contentView, data.content, data.featureWordsPosList, data.wrongWordsPosList);
                    contentView.setEnableSearchText(false);
                    contentView.setOnSearchInfoListener(null);
                    return;
                // Mode 2 is the active line. It shows both areas, and long-press word search
                // reports to WordSearchInfoListener.
                case 2:
                    soundAndTipsLayout.setVisibility(View.VISIBLE);
                    containerBottom.setVisibility(View.VISIBLE);
                    contentView.setTextColor(activity.getResources().getColor(R.color.color_333333_gray));
                    highlightWords(contentView, data.content, data.featureWordsPosList, data.wrongWordsPosList);
                    contentView.setEnableSearchText(true);
                    contentView.setOnSearchInfoListener(new WordSearchInfoListener(this));
                    return;
                // Mode 3 is a line not yet reached. It hides both areas, greys the text and keeps
                // the current text elements, such as the shortened sentence.
                case 3:
                    soundAndTipsLayout.setVisibility(View.GONE);
                    containerBottom.setVisibility(View.GONE);
                    contentView.setTextColor(activity.getResources().getColor(R.color.color_999_gray));
                    contentView.setEnableSearchText(false);
                    contentView.setOnSearchInfoListener(null);
                    return;
                default:
                    break;
            }

        }
    }

    @Override
    public void updateItem(int index, Data data) {
        // Copies the seven fields below into the stored entry, so later position-based calls read
        // the new values, then refreshes the matching child.
        if (index <= conversationData.size()) {
            Data currentData = conversationData.get(index);
            currentData.avatarUrl = data.avatarUrl;
            currentData.content = data.content;
            currentData.featureWordsPosList = data.featureWordsPosList;
            currentData.score = data.score;
            currentData.translation = data.translation;
            currentData.wrongWordsPosList = data.wrongWordsPosList;
            currentData.note = data.note;

            // 更新容器中对应的 item
            if (mContainerConversation.getChildCount() >= index) {
                final View conversationItem = mContainerConversation.getChildAt(index);
                SimpleJustifyTextView content = (SimpleJustifyTextView) conversationItem.findViewById(R.id.content);
                TextView transition = (TextView) conversationItem.findViewById(R.id.transition);
                RoundAvatarView avatar = (RoundAvatarView) conversationItem.findViewById(R.id.avatar);
                LinearLayout noteLayout = (LinearLayout) conversationItem.findViewById(R.id.container_note);
                TextView noteContent = (TextView) conversationItem.findViewById(R.id.note_content);
                TextView expand = (TextView) conversationItem.findViewById(R.id.collaps_and_expand);

                // A note sets the text and attaches a NoteExpandClickListener for this index. The
                // line limit isn't touched, so an earlier collapsed or expanded state is kept.
                if (StringUtils.isEmpty(currentData.note)) {
                    noteLayout.setVisibility(View.GONE);
                } else {
                    noteLayout.setVisibility(View.VISIBLE);
                    noteContent.setText(currentData.note);
                    expand.setOnClickListener(new NoteExpandClickListener(this, index));

                }
                transition.setText(currentData.translation);
                avatar.setAvartar(currentData.avatarUrl);
                // The sentence is rebuilt from the updated positions, so the lists must match the
                // new content.
                highlightWords(content, currentData.content, currentData.featureWordsPosList,
                        currentData.wrongWordsPosList);
            }
        }
    }

    /**
     * 停止原声动画并重置播放按钮
     */
    @Override
    public void showFeature(int position) {
        if (mContainerConversation.getChildCount() >= position) {
            View conversationItem = mContainerConversation.getChildAt(position);
            // Stops the original-sound animation and resets the my-sound icon to play, without
            // changing the visibility of either button.
            ImageView sound = (ImageView) conversationItem.findViewById(R.id.original_sound);
            AnimationDrawable drawable = (AnimationDrawable) sound.getDrawable();
            drawable.stop();
            ImageView my_sound = (ImageView) conversationItem.findViewById(R.id.my_sound);
            my_sound.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_play));
        }

    }

    /**
     * 显示句子，并加高亮单词，容错词
     */
    private void highlightWords(SimpleJustifyTextView content, String text, List<Integer> firstWordPos,
                                List<Integer> wrongPos) {
        // Builds one element per word. Words at positions in firstWordPos get a HighlightElement
        // and the rest a WordElement. Words at positions in wrongPos are then given the red
        // colour.
        List<SimpleTextElement> listElement = new ArrayList<>();
        // Split on single spaces, so runs of spaces count as one and i counts only non-empty
        // words.
        String[] words = StringUtils.split(text, " ");
        content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // Positions are zero-based. If the last feature position exceeds the word count, the plain
        // sentence is shown instead; for example, 4 words with a last position of 6. An empty
        // firstWordPos skips this check and yields only WordElements.
        if (!firstWordPos.isEmpty() && words.length < (int) firstWordPos.get(firstWordPos.size() - 1)) {
            //数组越界时显示原句，防止崩掉
            content.setContent(text);
        } else {
            int firstIndex = 0;
            int wrongPostionIndex = 0;
            for (int i = 0; i < words.length; i++) {
                // Each list is walked with its own pointer that moves only on a match, so both
                // lists must be sorted in ascending order or later positions are missed.
                if (firstIndex < firstWordPos.size() && i == firstWordPos.get(firstIndex)) {
                    HighlightElement element = new HighlightElement(words[i], i);
                    element.b(true);
                    element.a(true);
                    listElement.add(element);
                    // The pointer is capped at the last index. With positions [1, 3], after i = 3
                    // it stays at index 1, and since i only grows, 3 never matches again.
                    firstIndex = Math.min(++firstIndex, firstWordPos.size() - 1);
                } else {
                    listElement.add(new WordElement(words[i], i));
                }
                if (wrongPostionIndex < wrongPos.size() && i == wrongPos.get(wrongPostionIndex)) {
                    // After each word is added, listElement holds i + 1 elements, so the red
                    // colour goes to the element just added at index i.
                    if (listElement.size() < i) {
                        HighlightElement element = new HighlightElement(words[i], i);
                        element.a(getActivity().getResources().getColor(R.color.color_ed5153_red));
                        listElement.add(element);
                    } else {
                        WordElement element = ((WordElement) listElement.get(i));
                        element.a(getActivity().getResources().getColor(R.color.color_ed5153_red));
                    }
                    wrongPostionIndex = Math.min(++wrongPostionIndex, wrongPos.size() - 1);
                }
            }
            // 全部元素加入后一起显示
            content.setContentElements(listElement);
        }
    }

    private void collapseNote(TextView content, TextView expand) {
        // Collapsed shows at most 2 lines and marks the toggle selected; expandNote clears the
        // selection and allows up to 100 lines.
        expand.setText("展开");
        expand.setSelected(true);
        content.setMaxLines(2);
    }

    private void expandNote(TextView content, TextView expand) {
        expand.setText("收起");
        expand.setSelected(false);
        content.setMaxLines(100);
    }
}
