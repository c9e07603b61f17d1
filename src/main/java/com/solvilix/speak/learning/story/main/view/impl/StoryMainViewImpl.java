/*
 * Drives the story-learning screen for a presenter. It inflates one learning layout for the
 * activity's story container and splits it into a compact speaking panel, an expanded speaking
 * panel with record controls, a progress controller and a story player. The presenter calls the
 * show methods, most of which first hide every panel through resetViews, then show one panel and
 * update the progress bar. Record, play and navigation taps travel the other way, from widget
 * listeners into the presenter, and each is guarded by a null presenter check. Speech evaluation
 * calls are passed straight to the evaluator held by StoryExitHelper.
 */
package com.solvilix.speak.learning.story.main.view.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.common.mvp.BaseStoryView;
import com.solvilix.speak.learning.common.speech.evaluate.SentenceEvaluator;
import com.solvilix.speak.learning.common.speech.evaluate.StoryExitHelper;
import com.solvilix.speak.learning.common.speech.evaluate.ThizSentence;
import com.solvilix.speak.learning.common.utils.ViewContainerUtils;
import com.solvilix.speak.learning.story.main.presenter.contract.StoryMainPresenter;
import com.solvilix.speak.learning.story.main.view.StoryMainView;
import com.solvilix.speak.learning.story.thiz.utils.AvatarRotator;
import com.solvilix.speak.learning.story.thiz.utils.StartRecordHelper;
import com.solvilix.speak.learning.story.thiz.widget.LearningBottomWidget;
import com.solvilix.speak.learning.story.thiz.widget.RecordWidget;
import com.solvilix.speak.learning.story.thiz.widget.StoryPlayView;
import com.solvilix.speak.learning.story.thiz.widget.StoryPlayerView;
import com.solvilix.speak.learning.story.thiz.widget.StoryRecordView;

import com.jakewharton.rxbinding.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import util.ViewHelper;

public class StoryMainViewImpl extends BaseStoryView<StoryMainPresenter> implements StoryMainView {

    /**
     * Inflated once in the constructor but not attached. toggleLearningView adds it to or removes
     * it from container, and every panel binds to views inside it.
     */
    private View learningView;

    private UserSpeakView userSpeakView;
    private UserSpeakExpandedView userSpeakExpandedView;
    private ControllerView controllerView;
    private TextView titleView;
    private Toolbar toolbar;


    private FrameLayout container;

    private StoryPlayerView storyView;

    /**
     * Glide request manager tied to the activity and shared by every avatar load.
     */
    private RequestManager requestManager;

    /**
     * Order matters here: learningView must be inflated before the three panel objects are built,
     * because each panel binds its fields against learningView in its own constructor. The layout
     * is inflated with container as parent but without attaching, so it takes FrameLayout layout
     * parameters yet stays out of the hierarchy until toggleLearningView(true).
     */
    public StoryMainViewImpl(Activity activity) {
        super(activity);
        requestManager = Glide.with(activity);
        container = (FrameLayout) activity.findViewById(R.id.story_container);
        learningView = LayoutInflater.from(activity).inflate(R.layout.layout_study_story_learning, container,
                false);
        userSpeakView = new UserSpeakView();
        userSpeakExpandedView = new UserSpeakExpandedView();
        controllerView = new ControllerView();
        storyView = new StoryPlayerView(learningView);
        titleView = (TextView) activity.findViewById(R.id.tv_story_title);
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_base);
    }

    @Override
    public void toggleLearningView(boolean show) {
        if (show) {
            ViewContainerUtils.attach(container, learningView);
        } else {
            ViewContainerUtils.detach(container, learningView);
        }
    }

    @Override
    public void showStoryPlayer(StoryData fragmentView) {
        storyView.setInfo(fragmentView.info);
        storyView.enableButton(1);
    }

    @Override
    public void showSentence(SentenceData sentenceView) {
        resetViews();
        userSpeakView.setRootVisible(true);
        userSpeakView.showSentence(sentenceView);
        userSpeakExpandedView.showSentenceContent(sentenceView);
        controllerView.updateProgress(sentenceView.index, sentenceView.total, sentenceView.lastIndex);
    }

    @Override
    public void showRetell(RetellData retellView) {
        resetViews();
        userSpeakExpandedView.setRootVisible(true);
        userSpeakExpandedView.showRetellContent(retellView);
        controllerView.updateProgress(retellView.index, retellView.total, retellView.lastIndex);
    }

    @Override
    public void showTranslation(SummaryData thizSummaryView) {
        resetViews();
        storyView.setInfo(thizSummaryView.info);
        storyView.showSummary(thizSummaryView);
        controllerView.updateProgress(thizSummaryView.index, thizSummaryView.total, thizSummaryView.lastIndex);
    }

    @Override
    public void pausePlayback() {
        userSpeakExpandedView.recordWidget.stop();
    }

    @Override
    public void startRecording() {
        // Retell texts are hidden before the widget starts or stops, so neither the content nor
        // the keyword hint stays on screen during recording.
        userSpeakExpandedView.hideRetellTexts();
        userSpeakExpandedView.recordWidget.startRecording();
    }

    @Override
    public void stopRecording() {
        userSpeakExpandedView.hideRetellTexts();
        userSpeakExpandedView.recordWidget.stopRecording();
    }

    @Override
    public void resetRecord() {
        userSpeakExpandedView.recordWidget.reset();
    }

    @Override
    public void stopSpeechRecognition() {
        // The evaluator is looked up through StoryExitHelper for the activity on every call rather
        // than cached, so these five methods always use whatever evaluator that helper holds at
        // that moment.
        StoryExitHelper.getInstance(getActivity()).getEvaluator().stop();
    }

    @Override
    public void evaluateSentences(List<ThizSentence> list, int sentenceId, SentenceEvaluator.Listener listener) {
        StoryExitHelper.getInstance(getActivity()).getEvaluator().evaluateAll(list, sentenceId, listener);
    }

    @Override
    public void evaluateSentence(ThizSentence thizSentence, SentenceEvaluator.Listener listener) {
        StoryExitHelper.getInstance(getActivity()).getEvaluator().evaluate(thizSentence, listener);
    }

    @Override
    public boolean isRecognizing() {
        return StoryExitHelper.getInstance(getActivity()).getEvaluator().isEvaluating();
    }

    @Override
    public ThizSentence getCurrentSentence() {
        return StoryExitHelper.getInstance(getActivity()).getEvaluator().getCurrentSentence();
    }

    /**
     * Hides the compact and expanded panels, the story player, the toolbar and the title. No
     * method of this class makes the toolbar or the title visible again.
     */
    private void resetViews() {
        userSpeakView.setRootVisible(false);
        userSpeakExpandedView.setRootVisible(false);
        storyView.hide();
        toolbar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }


    @Override
    public void showRetellMode() {
        userSpeakView.setRootVisible(false);
        userSpeakExpandedView.setRootVisible(true);
    }

    @Override
    public void showText(String text) {
        userSpeakExpandedView.setRootVisible(false);
        storyView.showText(text);
    }

    @Override
    public void showWaiting() {
        userSpeakExpandedView.setRootVisible(true);
        storyView.hide();
    }

    @Override
    public void startRecordingTimer(long timeMills) {
        userSpeakExpandedView.hideRetellOnly();
        userSpeakExpandedView.recordWidget.setActive(true);
        userSpeakExpandedView.recordWidget.startTimer(timeMills);
    }

    @Override
    public void finishRecording() {
        userSpeakExpandedView.recordWidget.stop();
        userSpeakExpandedView.recordWidget.setActive(false);
    }

    @Override
    public void hideRetellContent() {
        userSpeakExpandedView.recordWidget.hideTimer();
    }

    @Override
    public void resetRecordState() {
        userSpeakExpandedView.hideRetellTexts();
        userSpeakExpandedView.recordWidget.resetState();
    }

    @Override
    public void startRecordWave() {
        userSpeakExpandedView.recordWidget.startWave();
    }

    @Override
    public void stopRecordWave() {
        userSpeakExpandedView.recordWidget.stopWave();
    }

    @Override
    public void showRetellRecordHint() {
        userSpeakExpandedView.showRetellHint();
    }

    @Override
    public void hideRetellRecordHint() {
        userSpeakExpandedView.showRetellText();
    }

    @Override
    public void setRecordingEnabled(boolean enable) {
        userSpeakExpandedView.recordWidget.setRecordEnabled(enable);
    }

    @Override
    public void setPlayEnabled(boolean enable) {
        userSpeakExpandedView.recordWidget.setPlayEnabled(enable);
    }

    @Override
    public void enableForward() {
        storyView.enableButton(2);
    }

    @Override
    public void disableForward() {
        storyView.disableButton(2);
    }

    @Override
    public void enableBack() {
        storyView.enableButton(1);
    }

    @Override
    public void disableBack() {
        storyView.disableButton(1);
    }

    @Override
    public void setControllerVisible(boolean visible) {
        if (controllerView != null) {
            controllerView.setVisible(visible);
        }
    }

    @Override
    public void setPreparingVisible(boolean visible) {
        userSpeakExpandedView.setPreparingRecordVisible(visible);
    }

    @Override
    public void stopSoundWave() {
        userSpeakView.stopWaveAnimation();
    }

    @Override
    public void setRecordingTime(long time) {
        userSpeakExpandedView.recordWidget.setActive(true);
        userSpeakExpandedView.recordWidget.setTime(time);
    }

    @Override
    public void setPlayingState(boolean isPlaying) {
        userSpeakExpandedView.recordWidget.setActive(isPlaying);
    }

    /**
     * Compact speaking panel with an avatar and an animated sound wave. Its fields are filled from
     * learningView during construction, so it can only be built after learningView exists.
     */
    class UserSpeakView {
        @BindView(R.id.iv_story_learning_user_avatar)
        ImageView mIvDubberAvatar;
        @BindView(R.id.iv_story_learning_user_sound_wave)
        ImageView mIvWave;
        @BindView(R.id.layout_story_learning_user_speak)
        View mRootView;

        UserSpeakView() {
            ButterKnife.bind(this, learningView);
        }

        void setRootVisible(boolean visible) {
            mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void showSentence(SentenceData sentenceView) {
            ImageLoader.with(requestManager)
                    .target(mIvDubberAvatar)
                    .url(sentenceView.avatar)
                    .asAvatar()
                    .load();
            // A flipped sentence rotates the avatar 180 degrees, and any other sentence sets it to
            // 0. The reused avatar view therefore never keeps the previous sentence's rotation.
            AvatarRotator.rotate(mIvDubberAvatar, sentenceView.flipped ? 180f : 0f);
            startWaveAnimation();
        }


        /**
         * Requires the wave image's drawable to be an AnimationDrawable; any other drawable makes
         * the cast throw. showSentence starts the animation for every sentence, and stopSoundWave
         * is the only caller of stopWaveAnimation.
         */
        void startWaveAnimation() {
            ((AnimationDrawable) mIvWave.getDrawable()).start();
        }

        void stopWaveAnimation() {
            ((AnimationDrawable) mIvWave.getDrawable()).stop();
        }

    }

    /**
     * Expanded speaking panel that shows either a sentence or a retell with a keyword hint. It
     * owns the record widget that the outer view drives and runs the pulsing preparing-record
     * label.
     */
    class UserSpeakExpandedView {
        @BindView(R.id.layout_story_learning_user_speak_expanded)
        View mRootView;
        @BindView(R.id.iv_story_learning_user_avatar_expanded)
        ImageView mIvDubberAvatar;
        @BindView(R.id.tv_story_learning_user_content)
        TextView mTvContent;
        @BindView(R.id.tv_story_preparing_record)
        TextView mTvPreparingRecord;

        @BindView(R.id.layout_story_learning_retell)
        View mContainerRetell;
        @BindView(R.id.tv_story_learning_content)
        TextView mTvRetellContent;
        @BindView(R.id.tv_story_learning_translation)
        TextView mTvRetellTranslation;
        @BindView(R.id.tv_story_learning_hint)
        TextView mTvRetellHint;

        /**
         * These two views are looked up by id under mRootView rather than bound, so they must sit
         * inside that root.
         */
        StoryRecordView recordView;
        StoryPlayView playView;
        private LearningBottomWidget bottomWidget;
        private RecordWidget recordWidget;
        private ValueAnimator preparingAnimator;

        UserSpeakExpandedView() {
            ButterKnife.bind(this, learningView);
            recordView = mRootView.findViewById(R.id.view_learning_record);
            playView = mRootView.findViewById(R.id.view_learning_play);
            // throttleFirst passes only the first tap in each 200 ms window. For example, taps at
            // 0, 150 and 250 ms reach the presenter at 0 and 250 ms. RecordWidget's onRecordClick
            // also calls onRecordClicked, by a second route.
            RxView.clicks(recordView)
                    .throttleFirst(200L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            StoryMainPresenter presenter = getPresenter();
                            if (presenter != null) {
                                presenter.onRecordClicked();
                            }
                        }
                    });

            // The bottom widget is found in learningView rather than in mRootView, and the record
            // widget wraps it.
            bottomWidget = new LearningBottomWidget(learningView.findViewById(R.id.layout_learning_record_widget_root));
            recordWidget = new RecordWidget(bottomWidget);
            recordWidget.setListener(new RecordWidget.Listener() {
                @Override
                public void onRecordStart() {
                    StoryMainPresenter presenter = getPresenter();
                    if (presenter != null) {
                        StartRecordHelper.handle(getActivity());
                        presenter.startRecord();
                    }
                }

                @Override
                public void onRecordStop() {
                    StoryMainPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.stopRecord();
                    }
                }

                @Override
                public void onPlayRecord() {
                    StoryMainPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.playRecord();
                    }
                }

                @Override
                public void onRecordClick() {
                    StoryMainPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.onRecordClicked();
                    }
                }

                @Override
                public void onPlayOriginal() {
                    recordWidget.showPlaying();
                    StoryMainPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.playOriginal();
                    }
                }

                @Override
                public void onRetry() {
                    recordWidget.reset();
                    StoryMainPresenter presenter = getPresenter();
                    if (presenter != null) {
                        presenter.retry();
                    }
                }
            });

            // Animates from 0 to 2 over one second, repeating forever with a linear interpolator.
            // In the first half of each cycle (value up to 1) the label shows the three-dot text,
            // and in the second half the two-dot text padded with a space. The text length stays
            // the same while the dots pulse.
            preparingAnimator = ValueAnimator.ofFloat(0f, 1f, 2f);
            preparingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mTvPreparingRecord.setText(value <= 1 ? "准备录音..." : "准备录音.. ");
                }
            });
            preparingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            preparingAnimator.setInterpolator(new LinearInterpolator());
            preparingAnimator.setDuration(1000);

            ViewHelper.applyStyle(mTvContent);
        }

        void setRootVisible(boolean visible) {
            mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Sentence mode: shows the plain content, loads and rotates the avatar as the compact
         * panel does, turns retell mode off on the widget and hides the retell container.
         */
        void showSentenceContent(SentenceData sentenceView) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(sentenceView.content);
            ImageLoader.with(requestManager)
                    .target(mIvDubberAvatar)
                    .url(sentenceView.avatar)
                    .asAvatar()
                    .load();
            AvatarRotator.rotate(mIvDubberAvatar, sentenceView.flipped ? 180f : 0f);
            recordWidget.setRetellMode(false);
            mContainerRetell.setVisibility(View.GONE);
            recordWidget.setActive(true);
        }

        void setPreparingRecordVisible(boolean visible) {
            mTvPreparingRecord.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The animator runs only while the label is visible. After cancel, the next start
            // begins again from value 0.
            if (visible) {
                preparingAnimator.start();
            } else {
                preparingAnimator.cancel();
            }
        }


        void showRetellHint() {
            mTvRetellContent.setVisibility(View.GONE);
            // The hint is shown only when it has text. showRetellContent clears it when there are
            // no keywords, so a retell without keywords never shows the hint.
            if (!TextUtils.isEmpty(mTvRetellHint.getText())) {
                mTvRetellHint.setVisibility(View.VISIBLE);
            }
        }

        void showRetellText() {
            mTvRetellContent.setVisibility(View.VISIBLE);
            mTvRetellHint.setVisibility(View.GONE);
        }

        void hideRetellTexts() {
            mTvRetellContent.setVisibility(View.GONE);
            mTvRetellHint.setVisibility(View.GONE);
        }

        void hideRetellOnly() {
            mTvRetellContent.setVisibility(View.GONE);
        }

        /**
         * Fills the retell texts but leaves the content, the hint and the preparing label hidden,
         * for the outer view to reveal later one at a time. It also switches the widget into
         * retell mode and activates it. The avatar is loaded but, unlike in sentence mode, not
         * rotated.
         */
        public void showRetellContent(RetellData retellView) {
            mTvContent.setVisibility(View.GONE);
            mContainerRetell.setVisibility(View.VISIBLE);


            mTvRetellContent.setText(retellView.content);
            mTvRetellTranslation.setText(retellView.translation);
            // With keywords, the hint becomes a label followed by the keywords, built with the
            // blue color resource. Without keywords, the hint is cleared so that showRetellHint
            // keeps it hidden.
            if (!TextUtils.isEmpty(retellView.keywords)) {
                SpannableStringBuilder ssb = new SpanBuilder("关键词：")
                        .append(retellView.keywords)
                        .color(mTvRetellHint.getResources().getColor(R.color.color_78a_blue))
                        .build();
                mTvRetellHint.setText(ssb);
            } else {
                mTvRetellHint.setText("");
            }
            mTvRetellContent.setVisibility(View.GONE);
            mTvRetellHint.setVisibility(View.GONE);
            mTvPreparingRecord.setVisibility(View.GONE);
            recordWidget.setRetellMode(true);
            recordWidget.setActive(true);
            ImageLoader.with(requestManager)
                    .target(mIvDubberAvatar)
                    .url(retellView.avatar)
                    .asAvatar()
                    .load();
        }
    }


    /**
     * Bottom controller holding the progress text, the progress bar and the back, forward,
     * container and stop buttons. The click annotations forward taps to the presenter, except
     * stop, which goes through the activity's back handling.
     */
    class ControllerView {

        @BindView(R.id.story_controller)
        View mRootView;
        @BindView(R.id.tv_story_progress)
        TextView mTvProgress;
        @BindView(R.id.iv_story_back)
        View mIvBack;
        @BindView(R.id.iv_story_forward)
        View mIvForward;
        @BindView(R.id.story_main_progress)
        ProgressBar mProgressBar;

        public ControllerView() {
            ButterKnife.bind(this, learningView);
        }

        @OnClick(R.id.story_controller_container)
        void onControllerContainerClicked() {
            if (getPresenter() != null) {
                getPresenter().onControllerClicked();
            }
        }

        @OnClick(R.id.iv_story_stop)
        void onStopClicked() {
            // Stop never reaches the presenter. It casts the activity to SpeakActivity and
            // triggers its back handling, so the host activity must be a SpeakActivity.
            SpeakActivity activity = (SpeakActivity) getActivity();
            activity.onBackPressed();
        }

        @OnClick(R.id.iv_story_back)
        void onBackClicked() {
            if (getPresenter() != null) {
                getPresenter().onPreviousClicked();
            }
        }

        @OnClick(R.id.iv_story_forward)
        void onForwardClicked() {
            if (getPresenter() != null) {
                getPresenter().onNextClicked();
            }
        }

        /**
         * currentIndex is zero-based, and the forward button shows only while currentIndex is
         * below lastIndex. Example: currentIndex 2, size 5 and lastIndex 2 give the text "3 / 5",
         * a visible back button, a hidden forward button, and progress (int)(1.0 * 3 / 5 * 100) =
         * 60. Without the 1.0, integer division would give 3 / 5 = 0. INVISIBLE keeps each
         * button's space, so the layout does not shift.
         */
        public void updateProgress(int currentIndex, int size, int lastIndex) {
            mTvProgress.setText(String.format("%d / %d", currentIndex + 1, size));
            mIvBack.setVisibility(currentIndex == 0 ? View.INVISIBLE : View.VISIBLE);
            mIvForward.setVisibility(currentIndex < lastIndex ? View.VISIBLE : View.INVISIBLE);

            // An empty story sets the progress to 0 instead of dividing by zero.
            if (size == 0) {
                mProgressBar.setProgress(0);
            } else {
                mProgressBar.setProgress((int) (1.0 * (currentIndex + 1) / size * 100));
            }
        }

        public void setVisible(boolean visible) {
            // Uses INVISIBLE so the controller keeps its space, and applies the same visibility to
            // the progress bar explicitly.
            int visibleInt = visible ? View.VISIBLE : View.INVISIBLE;
            mRootView.setVisibility(visibleInt);
            mProgressBar.setVisibility(visibleInt);
        }
    }
}
