/*
 * Plays a topic's training video, takes a 1-to-5 self-rating and moves the learner on, with two
 * behaviours chosen by the integer mode from the launching Intent. Mode 1 stores the rating in
 * blindScore and opens the intensive sentence screen. Any other mode stores it in trainedScore,
 * then sends both scores and a status update together and opens the check-in screen once both
 * succeed. Because the two scores are static, a rating saved by a mode-1 instance is still held
 * when a later instance submits. initPlayer wires the player, the PlaybackTicker controls and a
 * FullScreenDelegate, and each fullscreen change moves the video between a large and a small
 * container.
 */
package com.solvilix.speak.learning.grammy.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.learning.grammy.model.ExtIntensiveInfo;
import com.solvilix.speak.learning.grammy.progress.Mode;
import com.solvilix.speak.learning.grammy.progress.PlaybackTicker;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;
import com.trello.rxlifecycle.android.ActivityEvent;

import fullscreen.FullScreenDelegate;
import rx.functions.Func2;
import audio.AudioRequest;
import playback.MediaSourceListener;
import rx.android.schedulers.AndroidSchedulers;
import tracking.EventBuilder;
import tracking.EventTracker;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GrammyListenTestActivity extends GrammyBaseActivity implements View.OnClickListener {
    private static final String EXTRA_TOPIC_INFO = "extra_topic_info";
    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_EXT_INFO = "extra_ext_info";

    /**
     * Static, so each value outlives this Activity instance and is shared by every instance in the
     * process; submitScores reads both, whichever instance set them, and either is still 0 if
     * nothing stored it.
     */
    private static int trainedScore = 0;
    private static int blindScore = 0;

    private TopicInfoRes topicInfo;
    /**
     * Read from EXTRA_MODE, defaulting to 1 when the extra is absent; 1 selects the video tab,
     * keeps the button label and icon, writes blindScore and leads to the sentence screen, while
     * any other value takes the result path.
     */
    private int mode;

    private ViewGroup largeContainer;
    private ViewGroup smallContainer;
    private View videoContainer;

    private VideoView videoView;
    private SubtitleView subtitleView;
    private CurtainView curtainView;

    private TextView remindText;
    private RatingBar ratingBar;
    private View nextStepButton;

    private ExtIntensiveInfo extInfo;

    private String videoUrl;
    private MediaPlayer mediaPlayer;
    private PlaybackTicker progressController;
    private FullScreenDelegate panelController;

    /**
     * onCreate closes the screen at once if the topic or the ext info arrives null, so callers
     * must pass both.
     */
    public static Intent createIntent(Context context,
                                      TopicInfoRes topicInfo,
                                      int mode,
                                      ExtIntensiveInfo extIntensiveInfo) {
        Intent intent = new Intent(context, GrammyListenTestActivity.class);
        intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_EXT_INFO, extIntensiveInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_listen_test);
        Intent intent = getIntent();
        if (intent != null) {
            topicInfo = intent.getParcelableExtra(EXTRA_TOPIC_INFO);
            mode = intent.getIntExtra(EXTRA_MODE, 1);
            extInfo = intent.getParcelableExtra(EXTRA_EXT_INFO);
        }

        // Both parcelables are required: the views, player and toolbar are set up only when both
        // exist, and otherwise the screen finishes without showing anything.
        if (topicInfo != null && extInfo != null) {
            videoView = findViewById(R.id.video_view);
            subtitleView = findViewById(R.id.subtitle_view);
            curtainView = findViewById(R.id.curtain_view);

            smallContainer = findViewById(R.id.container_video_small);
            videoContainer = findViewById(R.id.container_video);
            largeContainer = findViewById(R.id.container_video_large);
            remindText = findViewById(R.id.remind);
            ratingBar = findViewById(R.id.rating);
            nextStepButton = findViewById(R.id.next_step);
            TextView textView = findViewById(R.id.tv_next_step);
            nextStepButton.setOnClickListener(this);
            // Outside mode 1 the button reads as finishing the training and loses its compound
            // drawable.
            if (mode != 1) {
                textView.setText(R.string.grammy_train_finish_train);
                textView.setCompoundDrawables(null, null, null, null);
            }
            // Order matters: initPlayer creates mediaPlayer, which the pause below uses, and
            // loadVideoUrl must run before playTrainingVideo, which returns early on an empty URL.
            setupToolbar();
            initPlayer();
            setupRatingBar();
            loadVideoUrl();
            playTrainingVideo();
            // The item is set but left paused, so playback waits for a toggle from the
            // PlaybackTicker controls.
            mediaPlayer.pause();
        } else {
            finish();
        }
    }

    @Override
    protected boolean shouldResetDuration() {
        return mode == 1;
    }

    /**
     * This starts a new activity and then finishes, so this screen does not stay on the back stack
     * below the destination.
     */
    private void exitToDispatch() {
        // isFromDispatch picks the return target: the progress dispatch screen when true, the
        // topic detail screen otherwise.
        if (extInfo.isFromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this));
        } else {
            startActivity(GrammyTopicDetailActivity.createIntent(this));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back only leaves fullscreen, and a second press exits the screen.
        if (panelController.isFullscreen()) {
            panelController.requestFullscreen(false);
        } else {
            exitToDispatch();
        }
    }

    private void loadVideoUrl() {
        videoUrl = topicInfo.trainingVideoMp4;
    }

    /**
     * The float is truncated, so 3.5 becomes 3, and it is stored in the current mode's score field
     * before the message is chosen. A value outside 1 to 5 leaves remindText unchanged. The first
     * rating also reveals the next-step button.
     */
    private void showScore(float s) {
        nextStepButton.setVisibility(View.VISIBLE);
        int score = (int) s;
        if (mode == 1) {
            blindScore = score;
        } else {
            trainedScore = score;
        }
        switch (score) {
            case 1:
                remindText.setText(R.string.grammy_train_score_1);
                break;
            case 2:
                remindText.setText(R.string.grammy_train_score_2);
                break;
            case 3:
                remindText.setText(R.string.grammy_train_score_3);
                break;
            case 4:
                remindText.setText(R.string.grammy_train_score_4);
                break;
            case 5:
                remindText.setText(R.string.grammy_train_score_5);
                break;
        }
    }

    private void switchVideoContainer(boolean large) {
        // The curtain and subtitle overlays show only in the large layout and are hidden, not
        // removed, in the small one.
        int visibility = large ? View.VISIBLE : View.INVISIBLE;
        if (curtainView != null) curtainView.setVisibility(visibility);
        if (subtitleView != null) subtitleView.setVisibility(visibility);

        // If this runs before initPlayer has created progressController, only the overlay
        // visibility changes.
        if (progressController != null) {
            ViewGroup addContainer = large ? largeContainer : smallContainer;
            // Both containers are emptied first because a view that already has a parent cannot be
            // added to another; this detaches videoContainer from whichever container held it.
            largeContainer.removeAllViews();
            smallContainer.removeAllViews();

            largeContainer.setVisibility(large ? View.VISIBLE : View.GONE);
            smallContainer.setVisibility(large ? View.GONE : View.VISIBLE);
            addContainer.addView(videoContainer);

            // The ticker is told the layout size so its controls match the container now in use.
            progressController.setLayoutLarge(large);
        }
    }

    private void setupRatingBar() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating below 1, for example 0, is set back to 1 on the bar, and showScore gets
                // at least 1.0, so any stored score is at least 1 once the user has rated.
                if (rating < 1) {
                    GrammyListenTestActivity.this.ratingBar.setRating(1);
                }
                showScore(Math.max(rating, 1.0F));
                SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
            }
        });
    }

    private void initPlayer() {
        // Every fullscreen change is routed to switchVideoContainer, and the initial request puts
        // the layout in its small form.
        panelController = new FullScreenDelegate(this) {
            @Override
            public void onFullscreenChanged(boolean show) {
                switchVideoContainer(show);
            }
        };
        panelController.requestFullscreen(false);

        mediaPlayer = MediaPlayerFactory.create(this);

        mediaPlayer.setVideoView(videoView);

        // User actions on the ticker are sent back to the player, and registering it as an
        // analytics listener lets it receive playback events from the player.
        progressController = new PlaybackTicker(this);
        progressController.setListener(new PlaybackTicker.Listener() {
            @Override
            public void onTogglePlay(boolean playback) {
                togglePlayback();
            }

            @Override
            public void onSeekTo(long position) {
                mediaPlayer.seek(position);
            }

            @Override
            public void onModeChanged(Mode mode) {
            }

            @Override
            public void onFullScreenToggle(boolean expand) {
                panelController.requestFullscreen(expand);
            }
        });
        mediaPlayer.addAnalyticsListener(progressController);


        // Retry sets the same item again through playTrainingVideo rather than resuming.
        curtainView.setCallback(new CurtainView.Callback() {

            @Override
            public void onRetryClicked() {
                playTrainingVideo();
            }
        });
        mediaPlayer.addCallback(new MediaSourceListener() {
            @Override
            public void onPlay(AudioRequest audioRequest) {

            }

            @Override
            public void onPause(AudioRequest audioRequest) {
            }

            @Override
            public void onBuffering(boolean buffering) {
                // The curtain's loading indicator follows the player's buffering state in both
                // directions.
                curtainView.showLoading(buffering);
            }

            @Override
            public void onSeek(long l, long l1) {
            }

            @Override
            public void onComplete(AudioRequest audioRequest) {
                // When playback completes, the video drops out of fullscreen back to the small
                // layout.
                panelController.requestFullscreen(false);
            }

            @Override
            public void onError(Throwable error) {
                // Any playback error shows the curtain's failure state, whose retry button reloads
                // the item.
                curtainView.showFailure();
            }
        });
    }

    private void setupToolbar() {
        View toolbarView = findViewById(R.id.grammy_fake_toolbar);
        ImageView closeButton = findViewById(R.id.grammy_iv_close_page);
        closeButton.setOnClickListener(this);

        // The selected tab depends on mode: the video tab in mode 1, the result tab otherwise.
        if (mode == 1) {
            TextView blindTabView = findViewById(R.id.grammy_tv_tab_video);
            blindTabView.setSelected(true);
        } else {
            TextView observedTab = findViewById(R.id.grammy_tv_tab_result);
            observedTab.setSelected(true);
        }

        View middleSpaceView = toolbarView.findViewById(R.id.grammy_space_middle);
        LinearLayout.LayoutParams middleLayoutParams = (LinearLayout.LayoutParams) middleSpaceView.getLayoutParams();
        // Spacer weights also follow mode: middle 1 and right 3 in mode 1, middle 4 and right 0
        // otherwise.
        if (mode == 1) {
            middleLayoutParams.weight = 1.0f;
        } else {
            middleLayoutParams.weight = 4.0f;
        }
        middleSpaceView.setLayoutParams(middleLayoutParams);

        View rightSpaceView = toolbarView.findViewById(R.id.grammy_space_right);
        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) rightSpaceView.getLayoutParams();
        if (mode == 1) {
            rightLayoutParams.weight = 3.0f;
        } else {
            rightLayoutParams.weight = 0.0f;
        }
        rightSpaceView.setLayoutParams(rightLayoutParams);
    }

    @Override
    protected void onPause() {
        // The keep-screen-on flag is held only between onResume and onPause, so the display can
        // sleep once the screen is no longer in front.
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing here ends the player's life with the Activity; onStop only pauses it.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (mediaPlayer != null) mediaPlayer.pause();
        super.onStop();
    }

    private void onNextStep() {
        // Mode 1 sends the stored blind score and opens the sentence screen at index 0; other
        // modes send the trained score and submit everything through finishTraining.
        if (mode == 1) {
            trackBlindScore(String.valueOf(blindScore),
                    ProgressDispatchActivity.bundleTitle,
                    topicInfo.title);
            startActivity(GrammyIntensiveSentenceActivity.createIntent(
                    this, topicInfo, 0, extInfo));
        } else {
            trackTrainingScore(String.valueOf(trainedScore),
                    ProgressDispatchActivity.bundleTitle,
                    topicInfo.title);
            finishTraining();
        }
    }

    private void playTrainingVideo() {
        // Without a URL nothing is loaded, and the player keeps whatever item it had.
        if (TextUtils.isEmpty(videoUrl)) return;
        AudioRequest request = new AudioRequest.AudioRequestBuilder().url(videoUrl).build();
        mediaPlayer.setItem(request);
    }

    private void togglePlayback() {
        // An idle or ended player is given the item again, because pause and resume only apply to
        // a loaded item.
        if (mediaPlayer.isIdling() || mediaPlayer.isEnded()) {
            playTrainingVideo();
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.resume();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_step) {
            onNextStep();
        } else if (id == R.id.grammy_iv_close_page) {
            exitToDispatch();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void trackBlindScore(String score, String bundleTitle, String topicName) {
        EventBuilder event = EventTracker.getInstance().event("Grammy_BlindScore");
        event.put("score", score);
        event.put("bundle_name", bundleTitle);
        event.put("topic_name", topicName);
        event.send();
    }

    private void trackTrainingCheckin(String bundleTitle,
                                      String topicName,
                                      String usedTime) {
        EventBuilder event = EventTracker.getInstance().event("Grammy_TrainingCheckin");
        event.put("bundle_name", bundleTitle);
        event.put("topic_name", topicName);
        event.put("used_time", usedTime);
        event.send();
    }

    private void trackTrainingScore(String score, String bundleTitle, String topicName) {
        EventBuilder event = EventTracker.getInstance().event("Grammy_TrainingScore");
        event.put("score", score);
        event.put("bundle_name", bundleTitle);
        event.put("topic_name", topicName);
        event.send();
    }

    private Observable<TopicInfoRes> submitScores() {
        showProgressDialog();
        // Both static scores are sent together, so a blind score of 0 goes out if no mode-1
        // instance stored one in this process.
        Map<String, Integer> map = new HashMap<>(2);
        map.put("blind_score", blindScore);
        map.put("trained_score", trainedScore);
        return ListenService.getInstance(this)
                .updateUserTopicScore(topicInfo.id, map);
    }

    private Observable<JsonElement> requestFinishTopic() {
        ListenV3Api.GrammyFinishTopicReq req =
                new ListenV3Api.GrammyFinishTopicReq();
        // usedTime comes from the base class's duration, and the check-in event is sent here when
        // the request object is built, before the update is answered.
        req.usedTime = getDurationSeconds();
        trackTrainingCheckin(ProgressDispatchActivity.bundleTitle,
                topicInfo.title,
                String.valueOf(req.usedTime));
        req.status = 2;
        return ListenService.getInstance(this).updateTopicLearnStatus(topicInfo.id, req);
    }

    private void finishTraining() {
        showProgressDialog();
        // zip emits only after both requests emit, so onSuccess, and with it the check-in screen,
        // follows only when both updates succeed; the combiner's null result is ignored. The
        // subscription is dropped on DESTROY, work runs on the io scheduler and results arrive on
        // the main thread.
        Observable.zip(submitScores(),
                requestFinishTopic(),
                new Func2<TopicInfoRes, JsonElement, Object>() {
                    @Override
                    public Object call(TopicInfoRes topicInfoRes,
                                          JsonElement jsonElement) {
                        return null;
                    }
                }
        ).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new SBRespHandler<Object>() {
                    @Override
                    public void onFailure(RespException error) {
                        // On failure the dialog is closed and a toast shown, and the learner stays
                        // here and can tap next again.
                        dismissProgressDialog();
                        showToast(R.string.grammy_check_in_error);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissProgressDialog();
                        startActivity(GrammyTrainCheckInActivity.createIntent(
                                GrammyListenTestActivity.this, topicInfo, extInfo
                        ));
                    }
                }
        );
    }
}
