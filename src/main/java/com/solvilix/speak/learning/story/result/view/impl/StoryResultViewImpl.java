/*
 * Runs the story result screen inside an Activity. The constructor inflates the result layout
 * without attaching it and builds four inner panels, each binding itself to that layout through
 * ButterKnife, so resultView must exist before they are made. The StoryResultView methods that the
 * presenter calls forward to these panels, to stageView from the base class, or to the audio
 * player from AudioPlayerManager. Clicks in the panels go back to the presenter through
 * getStoryPresenter(), and every such call is null-checked. showHintDialog puts the screen into a
 * blocked state, which the hint panel's buttons later leave either by showing the content or by
 * confirming a relearn.
 */
package com.solvilix.speak.learning.story.result.view.impl;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.registry.ObjectRegistry;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.base.http.R;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.ScreenshotBlur;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.mvp.BaseStoryView;
import com.solvilix.speak.learning.story.analysis.StoryAnalysisActivity;
import com.solvilix.speak.learning.story.thiz.widget.StoryRecordWidget;
import com.solvilix.speak.learning.story.thiz.widget.StoryStageView;
import com.trello.rxlifecycle.android.ActivityEvent;

import util.ViewHelper;

import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;

import util.ViewTransitions;

import callbacks.OnStageCallback;

import rx.Subscriber;

import resultpresenter.StoryResultPresenter;

import schedulers.UiSchedulers;

import navigation.CourseNavigator;

import resultview.StoryResultView;

public class StoryResultViewImpl extends BaseStoryView<StoryResultPresenter> implements StoryResultView {
    /**
     * Set only through setPresenter; the click handlers here use getStoryPresenter() instead.
     */
    private CourseNavigator presenter;

    private OnStageCallback stageCallback;

    private FrameLayout contentContainer;

    private View resultView;

    private SeekBarView seekBarView;
    private UserDialogView userDialogView;
    private CompleteView completeView;
    private HintDialogView hintDialogView;

    private View bottomLayout;

    private TextView titleView;
    private Toolbar toolbar;

    public StoryResultViewImpl(final Activity activity) {
        super(activity);

        stageCallback = new OnStageCallback() {
        };

        // The result layout is shown and hidden inside this container by setResultVisible.
        contentContainer = activity.findViewById(R.id.story_container);

        // Inflate
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false, so the view is not added to the container here; setResultVisible
        // passes both to ViewTransitions.
        resultView = inflater.inflate(R.layout.biz_story_layout_result, contentContainer, false);

        // Each panel calls ButterKnife.bind on resultView in its constructor, so these lines must
        // come after the inflate.
        seekBarView = new SeekBarView();
        userDialogView = new UserDialogView();
        completeView = new CompleteView();
        bottomLayout = resultView.findViewById(R.id.layout_bottom);
        hintDialogView = new HintDialogView();
        // The title and toolbar are looked up in the activity, not in resultView; showHintDialog
        // switches their visibility.
        titleView = activity.findViewById(R.id.tv_title);
        toolbar = activity.findViewById(R.id.toolbar_base);
    }

    @Override
    public void updateStage(StageUpdate s) {
        // A user line hides the NPC bubble and shows the user panel, and an NPC line does the
        // reverse, so only one speaker's text is on screen at a time.
        if (s.isUser) {
            stageView.hideNpcSpeech();
            userDialogView.showUserText(s.text);
        } else {
            stageView.showNpcSpeech(s.text);
            userDialogView.hideUserText();
        }
    }

    @Override
    public void resetStage() {
        stageView.hideNpcSpeech();
        userDialogView.hideUserText();
    }

    @Override
    public void showCompleteView() {
        // Visibility is toggled between VISIBLE and GONE, so the panel takes no space while
        // hidden.
        completeView.setCompleteVisible(true);
    }

    @Override
    public void hideCompleteView() {
        completeView.setCompleteVisible(false);
    }

    @Override
    public void setProgress(int i) {
        // During a user drag this call has no effect; see SeekBarView.updateProgress.
        seekBarView.updateProgress(i);
    }

    @Override
    public void setMaxProgress(int i) {
        seekBarView.setMax(i);
    }

    @Override
    public int getProgress() {
        return seekBarView.getProgress();
    }

    @Override
    public int getMaxProgress() {
        return seekBarView.getMax();
    }

    @Override
    public void setResultVisible(boolean b) {
        if (b) {
            ViewTransitions.show(contentContainer, resultView);
        } else {
            ViewTransitions.hide(contentContainer, resultView);
        }
    }

    @Override
    public void showPauseButton() {
        // showPlayIcon(true) hides the play icon and shows the pause icon, so showing the pause
        // button passes true and showing the play button passes false.
        seekBarView.showPlayIcon(true);
    }

    @Override
    public void showPlayButton() {
        seekBarView.showPlayIcon(false);
    }

    @Override
    public void enableUserRecord() {
        // Enabling and disabling only flip the record widget's original-sound-playing flag.
        userDialogView.recordWidget.setOriginalSoundPlaying(true);
    }

    @Override
    public void disableUserRecord() {
        userDialogView.recordWidget.setOriginalSoundPlaying(false);
    }

    @Override
    public void resetUserRecord() {
        userDialogView.recordWidget.showReady();
    }

    @Override
    public void clearUserText() {
        // This only switches the record widget to its recording state; the text in mTvContent is
        // not changed.
        userDialogView.recordWidget.showRecording();
    }

    @Override
    public void seekTo(long duration) {
        // Starts the widget's record animation for the given duration and then shows its cancel
        // control.
        userDialogView.recordWidget.startRecordAnimation(duration);
        userDialogView.recordWidget.showCancel();
    }

    @Override
    public void stopUserPlayback() {
        // Both stop methods end the animation; playback leaves the widget idle, while recording
        // resets the widget's state.
        userDialogView.recordWidget.stopRecordAnimation();
        userDialogView.recordWidget.showIdle();
    }

    @Override
    public void stopUserRecording() {
        userDialogView.recordWidget.stopRecordAnimation();
        userDialogView.recordWidget.resetState();
    }

    @Override
    public void openAnalysis(Lesson lesson) {
        getActivity().startActivity(StoryAnalysisActivity.createIntent(getActivity(), lesson.id));
    }

    @Override
    public void openCheckin() {
        // CheckinService is fetched from the registry on each call, and the intent it builds is
        // started from this activity.
        CheckinService service = ObjectRegistry.getInstance().get(CheckinService.class);
        getActivity().startActivity(service.createCheckinIntent(getActivity()));
    }

    @Override
    public void hideFirstStages() {
        // The first pair of stage animations is 1 and 2 and the last pair is 3 and 4; the show
        // methods stop the same indices that the hide methods start.
        stageView.startAnimation(1);
        stageView.startAnimation(2);
    }

    @Override
    public void hideLastStages() {
        stageView.startAnimation(3);
        stageView.startAnimation(4);
    }

    @Override
    public void showFirstStages() {
        stageView.stopAnimation(1);
        stageView.stopAnimation(2);
    }

    @Override
    public void showLastStages() {
        stageView.stopAnimation(3);
        stageView.stopAnimation(4);
    }

    @Override
    public void stopPlaylist() {
        // All audio calls go to the player that AudioPlayerManager returns for this activity, so
        // playback state lives there and not in this view.
        AudioPlayerManager.of(getActivity()).getPlayer().stop();
    }

    @Override
    public void release() {
        AudioPlayerManager.of(getActivity()).getPlayer().release();
    }

    @Override
    public int getPlaybackProgress() {
        return AudioPlayerManager.of(getActivity()).getPlayer().getProgress();
    }

    @Override
    public void playPlaylist(List<AudioItem> items, int index, AudioPlayListener callback) {
        AudioPlayerManager.of(getActivity()).getPlayer().play(items, index, callback);
    }

    @Override
    public AudioItem getCurrentItem() {
        return AudioPlayerManager.of(getActivity()).getPlayer().getCurrentItem();
    }

    @Override
    public void showHintDialog(HintData data) {
        // Clears the stage before the hint goes up: the characters, both speech bubbles, the
        // complete panel, the seek bar (reset to 0 of 100) and the bottom controls are all hidden
        // or reset.
        stageView.hideCharacters();
        // 重置进度条
        seekBarView.resetProgress();
        // 清空NPC台词
        stageView.hideNpcSpeech();
        // 清空User台词
        userDialogView.hideUserText();
        // 隐藏完成
        completeView.setCompleteVisible(false);

        bottomLayout.setVisibility(View.GONE);
        // 显示拦截提示
        hintDialogView.showHint(data);

        // In the hint state the toolbar is shown while the title text is hidden.
        toolbar.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * The overlay that showHintDialog displays. It keeps the HintData it was given so that
     * choosing to show the content can put the user and the NPC poses back on the stage.
     */
    class HintDialogView {
        @BindView(R.id.view_permission_mask)
        View mView;
        @BindView(R.id.view_photo)
        View mConfirmView;
        @BindView(R.id.iv_blur_bg)
        ImageView mIvBlurBg;
        @BindView(R.id.tv_permission_hint)
        TextView mTvPermissionHint;

        HintData hintData;

        HintDialogView() {
            // Binding also attaches the click handlers for iv_show_story and tv_relearn, which
            // call the methods below.
            ButterKnife.bind(this, resultView);
        }

        void showHint(HintData data) {
            mView.setVisibility(View.VISIBLE);
            mTvPermissionHint.setVisibility(View.VISIBLE);

            this.hintData = data;
        }

        @OnClick(R.id.iv_show_story)
        void onShowContentClicked() {
            mView.setVisibility(View.GONE);
            mTvPermissionHint.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.VISIBLE);

            // hintData is null if showHint never ran; the stage is then left as it is, but the
            // presenter is still told to show the content.
            if (hintData != null) {
                stageView.showUser(hintData.user);
                for (StoryStageView.CharacterPose pose: hintData.poses) {
                    stageView.showNpc(pose);
                }
                // Stops animations 1 and 3, one from each pair that the hide methods start; 2 and
                // 4 are left running.
                stageView.stopAnimation(1);
                stageView.stopAnimation(3);
            }

            if (getStoryPresenter() != null) {
                getStoryPresenter().showContent();
            }
        }

        @OnClick(R.id.tv_relearn)
        void onClickRelearn() {
            mView.setVisibility(View.GONE);
            mTvPermissionHint.setVisibility(View.GONE);

            mConfirmView.setVisibility(View.VISIBLE);

            // Captures the screen blurred with the argument 8F, ties the subscription to the
            // activity's DESTROY event and delivers the result on the main thread; the cast
            // requires the activity to be a BizActivity.
            ScreenshotBlur.captureBlurredScreen(getActivity(), 8F)
                    .compose(((BizActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(UiSchedulers.mainThread()).subscribe(new Subscriber<BitmapDrawable>() {
                        @Override
                        public void onCompleted() {
                            // On success the blurred image fades in from alpha 0 to 1 over 250 ms.
                            mIvBlurBg.setVisibility(View.VISIBLE);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvBlurBg, View.ALPHA, 0F, 1F);
                            animator.setDuration(250);
                            animator.start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the image view is still shown, at full alpha, with
                            // whatever drawable it already holds.
                            mIvBlurBg.setVisibility(View.VISIBLE);
                            mIvBlurBg.setAlpha(1F);
                        }

                        public void showBlurredBackground(BitmapDrawable bm) {
                            // MULTIPLY by 0xFF444444 scales each colour channel by 0x44/0xFF,
                            // which is 68/255 or about 27%, so the blurred capture is darkened.
                            bm.setColorFilter(0xFF444444, PorterDuff.Mode.MULTIPLY);
                            mIvBlurBg.setImageDrawable(bm);
                        }

                        @Override
                        public void onNext(BitmapDrawable bitmapDrawable) {
                            showBlurredBackground(bitmapDrawable);
                        }
                    });
            // setOnClickListener replaces any earlier listener, so tapping relearn several times
            // does not stack handlers.
            mConfirmView.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming hides only the confirm panel; the blurred background stays, and
                    // the presenter decides what comes next.
                    mConfirmView.setVisibility(View.GONE);
                    if (getStoryPresenter() != null) {
                        getStoryPresenter().relearn();
                    }
                }
            });

            mConfirmView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling hides the blur and the confirm panel and brings back the mask and
                    // hint text, the same state that showHint set up.
                    mIvBlurBg.setVisibility(View.GONE);
                    mConfirmView.setVisibility(View.GONE);

                    mView.setVisibility(View.VISIBLE);
                    mTvPermissionHint.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    class CompleteView {
        @BindView(R.id.view_complete) View mView;

        CompleteView() {
            ButterKnife.bind(this, resultView);
        }

        void setCompleteVisible(boolean b) {
            // GONE rather than INVISIBLE, so the hidden panel takes no layout space.
            mView.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.tv_analyse)
        void onGoToAnalysisClicked() {
            // Both buttons only forward to the presenter; the presenter is expected to call
            // openAnalysis or openCheckin.
            if (getStoryPresenter() != null) getStoryPresenter().goToAnalysis();
        }

        @OnClick(R.id.iv_checkin)
        void onGoToCheckinClicked() {
            if (getStoryPresenter() != null) getStoryPresenter().goToCheckin();
        }
    }

    class UserDialogView {
        @BindView(R.id.view_user_stage) View mView;
        @BindView(R.id.iv_expand_speaker) ImageView mIvExpandSpeaker;
        @BindView(R.id.tv_user_stage_speech) TextView mTvContent;
        @BindView(R.id.layout_record_widget) View mLayoutRecordWidget;

        /**
         * Not bound by ButterKnife; it is built over layout_story_record, and each of its
         * callbacks below forwards to the presenter.
         */
        StoryRecordWidget recordWidget;

        UserDialogView() {
            ButterKnife.bind(this, resultView);

            recordWidget = new StoryRecordWidget(resultView.findViewById(R.id.layout_story_record)) {
                @Override
                public void onPlayOriginalSoundClicked(View v) {
                    if (getStoryPresenter() != null) getStoryPresenter().playOriginalSound();
                }

                @Override
                public void onStopOriginalSoundClicked(View v) {
                    if (getStoryPresenter() != null) getStoryPresenter().stopOriginalSound();
                }

                @Override
                public void onRecordCancelClicked(View v) {
                    if (getStoryPresenter() != null) getStoryPresenter().cancelRecord();
                }

                @Override
                public void onRecordClicked(View v) {
                    if (getStoryPresenter() != null) getStoryPresenter().record();
                }

                @Override
                public void onPlayUserAudioClicked(View v) {
                    if (getStoryPresenter() != null) getStoryPresenter().playUserAudio();
                }

                @Override
                public void onPauseUserAudioClicked(View v) {
                    if (getStoryPresenter() != null) getStoryPresenter().pauseUserAudio();
                }
            };

            ViewHelper.applyStyle(mTvContent);
        }

        @OnClick(R.id.iv_expand_speaker)
        void onExpandSpeakerClicked() {
            // Expanding swaps the expand icon for the record widget and shows it idle with the
            // original-sound flag off, before the presenter is told.
            mIvExpandSpeaker.setVisibility(View.GONE);
            mLayoutRecordWidget.setVisibility(View.VISIBLE);

            recordWidget.setOriginalSoundPlaying(false);
            recordWidget.showIdle();

            if (getStoryPresenter() != null) {
                getStoryPresenter().expandSpeaker();
            }
        }

        public void showUserText(String s) {
            // Each new user line collapses the record widget and shows the expand icon again, so
            // recording always starts from an explicit expand.
            mIvExpandSpeaker.setVisibility(View.VISIBLE);
            mLayoutRecordWidget.setVisibility(View.GONE);

            mTvContent.setText(s);
            mView.setVisibility(View.VISIBLE);
        }

        void hideUserText() {
            mIvExpandSpeaker.setVisibility(View.VISIBLE);
            mLayoutRecordWidget.setVisibility(View.GONE);

            // The text is emptied as well as hidden, so no old line can flash when the panel is
            // shown again.
            mTvContent.setText("");
            mView.setVisibility(View.GONE);
        }
    }

    class SeekBarView {
        @BindView(R.id.iv_play) ImageView mIvPlay;
        @BindView(R.id.iv_pause) ImageView mIvPause;
        @BindView(R.id.seek_bar) SeekBar mSeekBar;
        @BindView(R.id.iv_share) ImageView mIvShare;

        /**
         * True from the start to the end of a user drag on the seek bar; during that time
         * updateProgress ignores playback updates so the thumb does not jump back under the
         * finger.
         */
        boolean tracking = false;

        SeekBarView() {
            ButterKnife.bind(this, resultView);

            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    tracking = false;

                    // On release the presenter seeks to the chosen progress, which is in the units
                    // of the max last set through setMax or resetProgress.
                    if (getStoryPresenter() != null) getStoryPresenter().seekTo(seekBar.getProgress());
                }
            });
        }

        int getMax() {
            return mSeekBar.getMax();
        }

        void resetProgress() {
            // Restores the play icon and a 0 of 100 bar, the state that showHintDialog expects
            // before any audio is loaded.
            showPlayIcon(false);
            mSeekBar.setMax(100);
            mSeekBar.setProgress(0);
        }

        void setMax(int max) {
            mSeekBar.setMax(max);
        }

        int getProgress() {
            return mSeekBar.getProgress();
        }

        void showPlayIcon(boolean b) {
            // Exactly one of the two icons is visible: b true shows pause, and b false shows play.
            mIvPlay.setVisibility(b? View.GONE : View.VISIBLE);
            mIvPause.setVisibility(b? View.VISIBLE : View.GONE);
        }

        @OnClick({R.id.iv_play})
        void onPlayClicked() {
            if (getStoryPresenter() != null) getStoryPresenter().play();
        }

        @OnClick(R.id.iv_pause)
        void onPauseClicked() {
            if (getStoryPresenter() != null) getStoryPresenter().pause();
        }

        @OnClick(R.id.iv_share)
        void onShareClicked() {

        }

        void updateProgress(int i) {
            // ignore playback updates while the user drags the seek bar
            if (tracking) return;
            mSeekBar.setProgress(i);
        }
    }

    @Override
    public void setPresenter(CourseNavigator p) {
        this.presenter = p;
    }
}
