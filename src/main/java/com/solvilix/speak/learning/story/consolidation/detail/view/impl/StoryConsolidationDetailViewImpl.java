/*
 * Drives one page of a story consolidation exercise as the view side of a presenter. The presenter
 * calls render to load a page's text, translation, keyword hint, avatars and remaining count, then
 * calls the other methods to switch between hint and content, play audio, and move the bottom
 * record widget through its recording, evaluating and result states. User actions from the bottom
 * widget and the two buttons flow the other way: each first hides the question panel, then is
 * forwarded to the presenter when one is attached. The layout is inflated once in the constructor
 * and shown or hidden in the host container by transition.
 */
package com.solvilix.speak.learning.story.consolidation.detail.view.impl;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import bottomcontrol.BottomWidgetController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.common.mvp.BaseStoryView;
import com.solvilix.speak.learning.story.thiz.widget.BottomWidgetCallbacks;
import com.solvilix.speak.learning.story.thiz.widget.LearningBottomWidget;

import consolidationpresenter.StoryConsolidationDetailPresenter;

import consolidationview.StoryConsolidationDetailView;

import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;

import util.ViewTransitions;

public class StoryConsolidationDetailViewImpl extends BaseStoryView<StoryConsolidationDetailPresenter>
        implements StoryConsolidationDetailView {
    @BindView(R.id.tv_consolidation_left)
    TextView mTvLeft;
    @BindView(R.id.container_record)
    View mContainerRecord;
    @BindView(R.id.container_consolidation_question)
    View mContainerQuestion;
    @BindView(R.id.tv_consolidation_hint)
    TextView mTvHint;
    @BindView(R.id.tv_consolidation_content)
    TextView mTvContent;
    @BindView(R.id.tv_consolidation_translation)
    TextView mTvTranslation;
    @BindView(R.id.iv_consolidation_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.btn_consolidation_next)
    View mBtnNext;
    private RequestManager requestManager;
    private BottomWidgetController bottomController;
    /**
     * Last page passed to render. showEvaluation reads its content, so render must run first.
     */
    private PageData viewState;
    private FrameLayout container;
    private View contentView;

    public StoryConsolidationDetailViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(5034);
        container = (FrameLayout) activity.findViewById(R.id.consolidation_container);
        // Inflated with attachToRoot false, so the page is not yet inside container. transition
        // hands both views to ViewTransitions to show or hide it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_story_consolidation_detail, container, false);
        // Must come before the widget is created below, because that step reads mContainerRecord
        // from the binding.
        ButterKnife.bind(this, contentView);
        requestManager = Glide.with(activity);
        LearningBottomWidget widget = new LearningBottomWidget(mContainerRecord);
        bottomController = new BottomWidgetController(widget);
        // Every callback hides the question panel first. Start and play actions also call
        // stopAudio before forwarding, while stop actions do not. With no presenter attached, the
        // click still changes the view but is not forwarded.
        bottomController.setListener(new BottomWidgetCallbacks.Listener() {
            {
                MethodTrace.enter(5022);
                MethodTrace.exit(5022);
            }

            @Override
            public void onOriginalStopClicked() {
                MethodTrace.enter(5023);
                hideQuestion();
                if (getPresenter() != null) {
                    getPresenter().onOriginalStopClicked();
                }
                MethodTrace.exit(5023);
            }

            @Override
            public void onOriginalPlayClicked() {
                MethodTrace.enter(5024);
                hideQuestion();
                stopAudio();
                if (getPresenter() != null) {
                    getPresenter().onOriginalPlayClicked();
                }
                MethodTrace.exit(5024);
            }

            @Override
            public void onRecordStopClicked() {
                MethodTrace.enter(5026);
                hideQuestion();
                if (getPresenter() != null) {
                    getPresenter().onRecordStopClicked();
                }
                MethodTrace.exit(5026);
            }

            @Override
            public void onRecordStartClicked() {
                MethodTrace.enter(5028);
                hideQuestion();
                stopAudio();
                if (getPresenter() != null) {
                    getPresenter().onRecordStartClicked();
                }
                MethodTrace.exit(5028);
            }

            @Override
            public void onRecordPlayClicked() {
                MethodTrace.enter(5029);
                hideQuestion();
                stopAudio();
                if (getPresenter() != null) {
                    getPresenter().onRecordPlayClicked();
                }
                MethodTrace.exit(5029);
            }

            @Override
            public void onRecordPlayStopClicked() {
                MethodTrace.enter(5027);
                hideQuestion();
                if (getPresenter() != null) {
                    getPresenter().onRecordPlayStopClicked();
                }
                MethodTrace.exit(5027);
            }
        });
        MethodTrace.exit(5034);
    }

    /**
     * Asks the controller to stop both the original and the recorded playback before a new play or
     * recording is forwarded.
     */
    private void stopAudio() {
        MethodTrace.enter(5056);
        bottomController.stopOriginal();
        bottomController.stopRecordPlayback();
        MethodTrace.exit(5056);
    }

    private void hideQuestion() {
        MethodTrace.enter(5038);
        // INVISIBLE rather than GONE keeps the panel's space in the layout.
        if (mContainerQuestion.getVisibility() == View.VISIBLE) {
            mContainerQuestion.setVisibility(View.INVISIBLE);
        }
        MethodTrace.exit(5038);
    }

    @Override
    public void playOriginal() {
        MethodTrace.enter(5043);
        bottomController.playOriginal();
        MethodTrace.exit(5043);
    }

    @Override
    public void showOriginalResult(boolean success) {
        MethodTrace.enter(5041);
        if (success) {
            bottomController.showOriginalSuccess();
        } else {
            bottomController.showOriginalFailure();
        }
        MethodTrace.exit(5041);
    }

    @Override
    public void showRecordFailed() {
        MethodTrace.enter(5052);
        bottomController.setEnabled(true);
        bottomController.showRecordFailed();
        MethodTrace.exit(5052);
    }

    @Override
    public void showEvaluation(List<ItemRequest> itemRequests) {
        MethodTrace.enter(5053);
        mTvHint.setVisibility(View.GONE);
        mTvContent.setVisibility(View.VISIBLE);
        SpannableString ss = SpannableString.valueOf(viewState.content);
        int color = ContextCompat.getColor(getContext(), R.color.learning_story_word_speak_color);
        for (ItemRequest item : itemRequests) {
            ss.setSpan(new ForegroundColorSpan(color), item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvContent.setText(ss);
        // Re-enables the widget and reveals the next button once a result is shown.
        bottomController.setEnabled(true);
        bottomController.showEvaluated();
        mBtnNext.setVisibility(View.VISIBLE);
        MethodTrace.exit(5053);
    }

    @Override
    public void playRecord() {
        MethodTrace.enter(5045);
        bottomController.playRecord();
        MethodTrace.exit(5045);
    }

    @Override
    public void toggleQuestion() {
        MethodTrace.enter(5037);
        // Flips between VISIBLE and INVISIBLE. A GONE panel counts as not visible and so becomes
        // VISIBLE.
        mContainerQuestion.setVisibility(mContainerQuestion.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        MethodTrace.exit(5037);
    }

    @Override
    public void stopRecordPlayback() {
        MethodTrace.enter(5046);
        bottomController.stopRecordPlayback();
        MethodTrace.exit(5046);
    }

    @Override
    public void render(PageData pageData) {
        MethodTrace.enter(5035);
        this.viewState = pageData;
        mTvTranslation.setText(pageData.translation);
        mTvContent.setText(pageData.content);
        // A null or empty keyword leaves the hint empty instead of showing a bare label.
        if (!TextUtils.isEmpty(pageData.keyword)) {
            // A fixed label followed by the keyword; color is called right after the keyword is
            // appended.
            SpannableStringBuilder builder = new SpanBuilder("\u5173\u952e\u8bcd\uff1a")
                    .append(pageData.keyword)
                    .color(mTvHint.getResources().getColor(R.color.color_1BBC9B))
                    .build();
            mTvHint.setText(builder);
        } else {
            mTvHint.setText("");
        }

        List<String> avatarUrls = pageData.avatarUrls;
        // With no URLs no load starts, so the image view keeps whatever it showed before.
        if (avatarUrls != null && !avatarUrls.isEmpty()) {
            GlideImageLoader.with(requestManager).urls(pageData.avatarUrls).circleCrop().into(mIvAvatar).start();
        }
        // A count of zero or less hides the label but keeps its space. Otherwise the label reads
        // as a fixed prefix, the count and a fixed suffix; for example, 3 puts "3" between the two
        // strings.
        if (pageData.leftCount > 0) {
            SpannableStringBuilder builder = new SpanBuilder("\u5f85\u5de9\u56fa\uff1a")
                    .append(String.valueOf(pageData.leftCount))
                    .color(mTvHint.getResources().getColor(R.color.color_1BBC9B))
                    .append("\u53e5")
                    .build();
            mTvLeft.setVisibility(View.VISIBLE);
            mTvLeft.setText(builder);
        } else {
            mTvLeft.setVisibility(View.INVISIBLE);
        }
        // Each render resets the page. The next button is hidden, hint and content stay gone until
        // showHint or showContent is called, and the bottom widget is reset.
        mBtnNext.setVisibility(View.INVISIBLE);
        mTvHint.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);
        bottomController.reset(true);
        MethodTrace.exit(5035);
    }

    @Override
    public void transition(boolean isBack) {
        MethodTrace.enter(5036);
        // true shows the page in the container and false hides it.
        if (isBack) {
            ViewTransitions.show(container, contentView);
        } else {
            ViewTransitions.hide(container, contentView);
        }
        MethodTrace.exit(5036);
    }

    @Override
    public void playAudios(List<AudioItem> items, int index, AudioPlayListener callback) {
        MethodTrace.enter(5048);
        // Plays through the player that AudioPlayerManager returns for this context; release later
        // releases that same player.
        AudioPlayerManager.of(getContext()).getPlayer().play(items, index, callback);
        MethodTrace.exit(5048);
    }

    @Override
    public void startRecording(long time) {
        MethodTrace.enter(5049);
        // While recording, the sentence text and the next button are hidden; showContent and
        // showEvaluation bring them back.
        mTvContent.setVisibility(View.GONE);
        bottomController.setEnabled(true);
        bottomController.startRecording(time);
        mBtnNext.setVisibility(View.INVISIBLE);
        MethodTrace.exit(5049);
    }

    @Override
    public void showEvaluating() {
        MethodTrace.enter(5050);
        // The widget stays disabled until showRecordFinished, showRecordFailed, showEvaluation or
        // startRecording enables it again.
        bottomController.showEvaluating();
        bottomController.setEnabled(false);
        MethodTrace.exit(5050);
    }

    @Override
    public void showRecordFinished() {
        MethodTrace.enter(5051);
        bottomController.setEnabled(true);
        bottomController.showRecordFinished();
        MethodTrace.exit(5051);
    }

    @Override
    public void showHint() {
        MethodTrace.enter(5039);
        // showHint and showContent mirror each other: each shows one of hint and content and
        // removes the other.
        mTvContent.setVisibility(View.GONE);
        mTvHint.setVisibility(View.VISIBLE);
        MethodTrace.exit(5039);
    }

    @Override
    public void release() {
        MethodTrace.enter(5047);
        AudioPlayerManager.of(getContext()).getPlayer().release();
        MethodTrace.exit(5047);
    }

    @Override
    public void showRecordButtons(boolean isRoot) {
        MethodTrace.enter(5042);
        if (isRoot) {
            // isRoot picks between the controller's root and child record button sets.
            bottomController.showRootRecordButtons();
        } else {
            bottomController.showChildRecordButtons();
        }
        MethodTrace.exit(5042);
    }

    @Override
    public void showContent() {
        MethodTrace.enter(5040);
        mTvContent.setVisibility(View.VISIBLE);
        mTvHint.setVisibility(View.GONE);
        MethodTrace.exit(5040);
    }

    @Override
    public void stopOriginal() {
        MethodTrace.enter(5044);
        bottomController.stopOriginal();
        MethodTrace.exit(5044);
    }

    @OnClick(R.id.btn_consolidation_next)
    void onNextClicked() {
        MethodTrace.enter(5055);
        // The question panel is hidden before the presenter moves on. onQuestionClicked below
        // forwards without hiding it.
        hideQuestion();
        if (getPresenter() != null) {
            getPresenter().onNextClicked();
        }
        MethodTrace.exit(5055);
    }

    @OnClick(R.id.iv_consolidation_question)
    void onQuestionClicked() {
        MethodTrace.enter(5054);
        if (getPresenter() != null) {
            getPresenter().onQuestionClicked();
        }
        MethodTrace.exit(5054);
    }
}
