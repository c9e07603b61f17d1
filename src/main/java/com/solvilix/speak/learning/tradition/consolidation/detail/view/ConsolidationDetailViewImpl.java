/*
 * Drives the screen for practising one sentence. It inflates a detail layout into the activity's
 * content container, binds the views in that layout, and hands the record area to a ReadingPlayer.
 * The presenter calls bindDetail first, which fills the texts and resets the screen to a hint-only
 * state. Later calls switch between hint, content text, timer and a result with highlighted words.
 * Every player and click callback first hides the question panel. Callbacks that start an action
 * also reset the player before forwarding to the listener, if one is set.
 */
package com.solvilix.speak.learning.tradition.consolidation.detail.view;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.base.http.R;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.story.thiz.widget.LearningBottomWidget;

import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;
import util.ViewTransitions;
import wf.ConsolidationDetailListener;
import xf.ReadingPlayer;

public class ConsolidationDetailViewImpl extends SBMvpView<ConsolidationDetailListener> implements ConsolidationDetailView {

    @BindView(R.id.container_hint)
    View mContainerHint;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.btn_action)
    View mBtnAction;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_feature_words)
    TextView mTvFeatureWords;
    @BindView(R.id.container_question)
    View mContainerQuestion;
    @BindView(R.id.container_record)
    View mContainerRecord;
    @BindView(R.id.tv_translation)
    TextView mTvTranslation;

    /**
     * The activity's content frame. contentView is not placed in it until
     * setContentAttached(true).
     */
    private FrameLayout container;
    private View contentView;
    private ReadingPlayer player;
    /**
     * Saved by bindDetail so highlightWords can rebuild spans from the plain content. bindDetail
     * must therefore run before highlightWords.
     */
    private PageData detail;

    public ConsolidationDetailViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(3507);
        container = activity.findViewById(R.id.container_content);
        // attachToRoot is false, so the container only supplies layout params here and attachment
        // waits for setContentAttached.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_consolidation_detail, container, false);
        // Binds against contentView rather than the activity, because these views live in the
        // inflated layout, which is not yet in the window.
        ButterKnife.bind(this, contentView);
        // The record container becomes the bottom widget that the ReadingPlayer drives.
        LearningBottomWidget widget = new LearningBottomWidget(mContainerRecord);
        player = new ReadingPlayer(widget);
        player.setListener(new ReadingPlayer.PlayerListener() {
            {
                MethodTrace.enter(3547);
                MethodTrace.exit(3547);
            }

            @Override
            public void onRecordClicked() {
                MethodTrace.enter(3549);
                // Click callbacks hide the question and clear the player's state and recording
                // before the listener acts, so a new action starts from a clean player.
                hideQuestion();
                resetPlayer();
                // The listener can be unset, in which case the event is dropped.
                if (getListener() != null) {
                    getListener().onRecordClicked();
                }
                MethodTrace.exit(3549);
            }

            @Override
            public void onRecordFinished() {
                // Finish callbacks only hide the question and leave the player as it is, unlike
                // the click callbacks.
                MethodTrace.enter(3551);
                hideQuestion();
                if (getListener() != null) {
                    getListener().onRecordFinished();
                }
                MethodTrace.exit(3551);
            }

            @Override
            public void onPlayRecordClicked() {
                MethodTrace.enter(3552);
                hideQuestion();
                resetPlayer();
                if (getListener() != null) {
                    getListener().onPlayRecordClicked();
                }
                MethodTrace.exit(3552);
            }

            @Override
            public void onReplayClicked() {
                MethodTrace.enter(3548);
                hideQuestion();
                resetPlayer();
                if (getListener() != null) {
                    getListener().onReplayClicked();
                }
                MethodTrace.exit(3548);
            }

            @Override
            public void onPlayFinished() {
                MethodTrace.enter(3550);
                hideQuestion();
                if (getListener() != null) {
                    getListener().onPlayFinished();
                }
                MethodTrace.exit(3550);
            }

            @Override
            public void onPlayOriginalClicked() {
                MethodTrace.enter(3553);
                hideQuestion();
                resetPlayer();
                if (getListener() != null) {
                    getListener().onPlayOriginalClicked();
                }
                MethodTrace.exit(3553);
            }
        });
        MethodTrace.exit(3507);
    }

    private void resetPlayer() {
        MethodTrace.enter(3530);
        // Clears the state first, then the recorded take. The click callbacks and resetRecord
        // share this pair.
        player.resetState();
        player.resetRecord();
        MethodTrace.exit(3530);
    }

    @Override
    public void setContentAttached(boolean flag) {
        MethodTrace.enter(3510);
        if (flag) {
            // With flag true the inflated page is put into the content container; with flag false
            // it is taken out again.
            ViewTransitions.show(container, contentView);
        } else {
            ViewTransitions.hide(container, contentView);
        }
        MethodTrace.exit(3510);
    }

    private void hideQuestion() {
        MethodTrace.enter(3512);
        // Changes the panel only when it is VISIBLE, so a GONE panel stays GONE instead of
        // becoming INVISIBLE.
        if (mContainerQuestion.getVisibility() == View.VISIBLE) {
            mContainerQuestion.setVisibility(View.INVISIBLE);
        }
        MethodTrace.exit(3512);
    }

    @Override
    public void toggleQuestion() {
        MethodTrace.enter(3511);
        int current = mContainerQuestion.getVisibility();
        // Anything other than VISIBLE, including GONE, toggles to VISIBLE.
        mContainerQuestion.setVisibility(current == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        MethodTrace.exit(3511);
    }

    @Override
    public void setHintVisible(boolean flag) {
        MethodTrace.enter(3516);
        mContainerHint.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        MethodTrace.exit(3516);
    }

    @Override
    public void bindDetail(PageData detail) {
        MethodTrace.enter(3509);
        this.detail = detail;
        mTvTranslation.setText(detail.translation);
        // The sentence content is styled with the orange color via SpanBuilder.
        SpannableStringBuilder builder = new SpanBuilder(detail.content)
                .color(mTvHint.getResources().getColor(R.color.color_orange_ff7635))
                .build();
        mTvContent.setText(builder);
        // Keywords get a gray label followed by the keywords in orange. Without keywords the hint
        // is set to an empty string, so text from an earlier sentence does not remain.
        if (!TextUtils.isEmpty(detail.keywords)) {
            builder = new SpanBuilder("关键词：")
                    .color(mTvHint.getResources().getColor(R.color.color_888_gray))
                    .append(detail.keywords)
                    .color(mTvHint.getResources().getColor(R.color.color_orange_ff7635))
                    .build();
            mTvHint.setText(builder);
        } else {
            mTvHint.setText("");
        }
        // For example, remaining 3 shows 待巩固：3句 with the count colored. A value of zero or below
        // hides the label but keeps its space.
        if (detail.remaining > 0) {
            builder = new SpanBuilder("待巩固：")
                    .append(String.valueOf(detail.remaining))
                    .color(mTvHint.getResources().getColor(R.color.color_1BBC9B))
                    .append("句")
                    .build();
            mTvLeft.setVisibility(View.VISIBLE);
            mTvLeft.setText(builder);
        } else {
            mTvLeft.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(detail.featureWords)) {
            mTvFeatureWords.setText(detail.featureWords);
        } else {
            // Cleared explicitly so feature words from a previous sentence do not carry over.
            mTvFeatureWords.setText("");
        }
        // Every bind returns to the same starting layout: the hint container is visible, the text
        // views are gone and the next button is hidden. The player is prepared after that.
        mBtnAction.setVisibility(View.INVISIBLE);
        mTvHint.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);
        mTvFeatureWords.setVisibility(View.GONE);
        mContainerHint.setVisibility(View.VISIBLE);
        player.prepare();
        MethodTrace.exit(3509);
    }

    @Override
    public void showContentText() {
        MethodTrace.enter(3514);
        // The content and feature words are shown and the hint is hidden. showHint does the exact
        // reverse, so the two states exclude each other.
        mTvContent.setVisibility(View.VISIBLE);
        mTvFeatureWords.setVisibility(View.VISIBLE);
        mTvHint.setVisibility(View.GONE);
        MethodTrace.exit(3514);
    }

    @Override
    public void showHint() {
        MethodTrace.enter(3513);
        mTvContent.setVisibility(View.GONE);
        mTvFeatureWords.setVisibility(View.GONE);
        mTvHint.setVisibility(View.VISIBLE);
        MethodTrace.exit(3513);
    }

    @Override
    public void toggleRecording(boolean show) {
        MethodTrace.enter(3515);
        if (show) {
            player.show();
        } else {
            player.hide();
        }
        MethodTrace.exit(3515);
    }

    @Override
    public void stopRecording() {
        MethodTrace.enter(3517);
        player.stopRecording();
        MethodTrace.exit(3517);
    }

    @Override
    public void resetState() {
        MethodTrace.enter(3518);
        player.resetState();
        MethodTrace.exit(3518);
    }

    @Override
    public void stopPlayback() {
        MethodTrace.enter(3519);
        player.stopPlayback();
        MethodTrace.exit(3519);
    }

    @Override
    public void resetRecord() {
        MethodTrace.enter(3520);
        player.resetRecord();
        MethodTrace.exit(3520);
    }

    @Override
    public void showTimer(long time) {
        MethodTrace.enter(3521);
        // The sentence text is hidden while the timer runs, and the player is enabled before it
        // shows the time.
        mTvContent.setVisibility(View.GONE);
        mTvFeatureWords.setVisibility(View.GONE);
        player.setEnabled(true);
        player.showTimer(time);
        mBtnAction.setVisibility(View.INVISIBLE);
        MethodTrace.exit(3521);
    }

    @Override
    public void showCompleted() {
        MethodTrace.enter(3522);
        // The completed state is shown first, and then the player is disabled so it takes no more
        // input.
        player.showCompleted();
        player.setEnabled(false);
        MethodTrace.exit(3522);
    }

    @Override
    public void showReady() {
        MethodTrace.enter(3523);
        player.setEnabled(true);
        player.showReady();
        MethodTrace.exit(3523);
    }

    @Override
    public void startRecordingUi() {
        MethodTrace.enter(3524);
        player.setEnabled(true);
        player.startRecording();
        MethodTrace.exit(3524);
    }

    @Override
    public void highlightWords(List<ItemRequest> requests) {
        MethodTrace.enter(3525);
        mTvHint.setVisibility(View.GONE);
        mTvFeatureWords.setVisibility(View.VISIBLE);
        mTvContent.setVisibility(View.VISIBLE);
        SpannableString spannableString = SpannableString.valueOf(detail.content);
        int color = ContextCompat.getColor(getContext(), R.color.learning_story_word_speak_color);
        for (ItemRequest request : requests) {
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    request.start,
                    request.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvContent.setText(spannableString);
        player.setEnabled(true);
        player.showRecordResult();
        // The next button appears only once a record result is shown. bindDetail and showTimer
        // hide it again.
        mBtnAction.setVisibility(View.VISIBLE);
        MethodTrace.exit(3525);
    }

    @Override
    public void release() {
        MethodTrace.enter(3526);
        // Releases the player held by AudioPlayerManager for this context.
        AudioPlayerManager.of(getContext()).getPlayer().release();
        MethodTrace.exit(3526);
    }

    @Override
    public void playWords(List<AudioItem> list, int position, AudioPlayListener callback) {
        MethodTrace.enter(3527);
        // Plays list starting at index position, and callback receives the playback events.
        AudioPlayerManager.of(getContext()).getPlayer().play(list, position, callback);
        MethodTrace.exit(3527);
    }

    @OnClick(R.id.iv_question)
    void onQuestionClicked() {
        MethodTrace.enter(3528);
        if (getListener() != null) {
            getListener().onQuestionClicked();
        }
        MethodTrace.exit(3528);
    }

    @OnClick(R.id.btn_action)
    void onNextClicked() {
        MethodTrace.enter(3529);
        // The question panel is hidden before moving on, so it does not stay open over the next
        // sentence.
        hideQuestion();
        if (getListener() != null) {
            getListener().onNextClicked();
        }
        MethodTrace.exit(3529);
    }

    @OnClick(R.id.container_hint)
    void onHintClicked() {
        MethodTrace.enter(3508);
        // Hides the question before the hint is handled, the same as the other actions.
        hideQuestion();
        if (getListener() != null) {
            getListener().onHintClicked();
        }
        MethodTrace.exit(3508);
    }
}
