/*
 * Shows the result of a finished role-play lesson and lets the learner replay it, share it, check
 * in or learn it again. onCreate wires the views, the player and the fullscreen and share helpers,
 * then loadLesson fetches the lesson by the id in the intent. When the lesson arrives,
 * downloadUserAudio queues the learner's recordings and bindLesson fills the header and share data
 * and stores the lesson in lessonDetail. playUserAudio, getMediaSource, shareTo and
 * submitLearningRecord all read lessonDetail or the share fields, so they rely on bindLesson
 * having run first. All recording paths come from RolePlayLearningHelper.getRecordPath, so the
 * downloader, the playlist and the rebuilt learning record refer to the same files.
 */
package com.solvilix.biz.role.play.study.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.model.ShortUrls;
import com.solvilix.biz.model.ShareContent;
import com.solvilix.api.common.ShareUrls;
import com.solvilix.biz.role.play.R;
import com.solvilix.api.roleplay.model.LessonDetail;
import com.solvilix.api.roleplay.model.Sentence;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.biz.role.play.common.model.Record;
import com.solvilix.biz.role.play.common.model.Role;
import com.solvilix.biz.role.play.study.learning.RolePlayLearningActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.downloader.DownloadTask;
import com.solvilix.tools.downloader.Downloader;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.media.widget.controller.ControllerCallbackAdapter;
import com.solvilix.tools.media.widget.controller.ControllerView;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.widget.subtitle.SubtitleTrack;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;
import com.solvilix.tools.se.EngineResult;
import com.solvilix.ui.cview.RatingBar;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fullscreen.FullScreenDelegate;
import rx.functions.Func1;
import rx.functions.Action1;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import api.RolePlayApi;
import player.RolePlayPlayer;
import player.RolePlayPlayer.AudioClip;
import roleplay.RecordUtils;
import roleplay.RolePlayLearningHelper;
import roleplay.FileCacheUtil;
import roleplay.LearningPackageApi;
import roleplay.ShareHelper;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import com.solvilix.bay.lib.router.ServiceRouter;
import share.ShareService;
import sharedialog.ShareDialog.ShareSelectListener;

import org.apache.commons.lang.StringUtils;

/**
 * A single click listener serves the start, share, check-in and relearn buttons; onClick tells
 * them apart by object identity.
 */
public class RolePlayResultActivity extends BizActivity implements View.OnClickListener {

    // context
    private RequestManager requestManager;
    /**
     * Created in onCreate and given the video, subtitle, curtain and controller views. onPause
     * pauses it and onDestroy releases it.
     */
    private RolePlayPlayer videoPlayer;

    // data
    private ShareHelper shareHelper;
    /**
     * Its onFullscreenChanged override reparents the video between the two containers.
     * onBackPressed asks it to leave fullscreen before the activity may close.
     */
    private FullScreenDelegate fullScreenHelper;
    /**
     * Stays null until bindLesson runs on the main thread after a successful fetch; a retry
     * through the indicator replaces it.
     */
    private LessonDetail lessonDetail;
    /**
     * Built lazily by getMediaSource and cached. This is its only assignment, so a later reload of
     * the lesson keeps the first source.
     */
    private PlaybackSource mediaSource;
    /**
     * Filled in bindLesson from the lesson's share model; shareTo refuses to share while this or
     * shortUrls is still null.
     */
    private ShareContent shareContent;
    private ShortUrls shortUrls;

    // view
    private IndicatorWrapper indicator;
    private RatingBar ratingBar;
    private TextView nicknameView;
    private ImageView avatarView;
    private View videoComponentContainer;
    private VideoView videoView;
    private SubtitleView subtitleView;
    private ControllerView controllerView;
    private CurtainView curtainView;
    private View coverContainer;
    private ImageView coverView;
    private View startButton;
    private View shareButton;
    private View relearnButton;
    private View checkinButton;
    /**
     * moveVideoContainer moves videoContainer into largeContainer for fullscreen and back into
     * smallContainer otherwise.
     */
    private ViewGroup largeContainer;
    private ViewGroup smallContainer;
    private View videoContainer;

    //常量
    private float smallTextSize;
    private float largeTextSize;

    /**
     * The extra key must match the one onCreate reads; a caller that bypasses this factory and
     * uses another key leaves the lesson id null.
     */
    public static Intent newIntent(Context context, String lessonId) {
        MethodTrace.enter(17047);
        Intent intent = new Intent(context, RolePlayResultActivity.class);
        intent.putExtra("lesson_id", lessonId);
        MethodTrace.exit(17047);
        return intent;
    }

    /**
     * Assigned in the constructor, before onCreate, but its methods read videoPlayer, subtitleView
     * and fullScreenHelper only when the controller fires them, by which time onCreate has set
     * those fields.
     */
    private ControllerView.ControllerCallback controllerCallback;

    public RolePlayResultActivity() {
        MethodTrace.enter(17027);
        controllerCallback = new ControllerCallbackAdapter() {

            {
                MethodTrace.enter(16997);
                MethodTrace.exit(16997);
            }

            @Override
            public void onPlay() {
                MethodTrace.enter(17001);
                // An idle or completed player has nothing left to play, so pressing play rebuilds
                // the clip playlist and prepares again through playUserAudio. A paused player has
                // a prepared source and simply resumes.
                if (videoPlayer.isIdle() || videoPlayer.isCompleted()) {
                    playUserAudio();
                } else {
                    videoPlayer.play();
                }
                MethodTrace.exit(17001);
            }

            @Override
            public void onPause() {
                MethodTrace.enter(17002);
                videoPlayer.pause();
                MethodTrace.exit(17002);
            }

            @Override
            public void onFullScreenToggled(boolean fullScreen) {
                MethodTrace.enter(16998);
                // The layout change itself happens in the fullscreen helper's onFullscreenChanged
                // override created in onCreate.
                fullScreenHelper.requestFullscreen(fullScreen);
                MethodTrace.exit(16998);
            }

            @Override
            public void onChineseSubtitleToggled(boolean enabled) {
                MethodTrace.enter(16999);
                // The two subtitle languages are switched on and off independently.
                subtitleView.setCnVisibility(enabled);
                MethodTrace.exit(16999);
            }

            @Override
            public void onEnglishSubtitleToggled(boolean enabled) {
                MethodTrace.enter(17000);
                subtitleView.setEnVisibility(enabled);
                MethodTrace.exit(17000);
            }

            @Override
            public void seekTo(long position) {
                MethodTrace.enter(17003);
                // The position is passed through unchanged.
                videoPlayer.seekTo(position);
                MethodTrace.exit(17003);
            }
        };
        MethodTrace.exit(17027);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(17028);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_result);
        // Kept final so the retry listener below can reload the same lesson; it is null if the
        // intent carries no "lesson_id" extra.
        final String lessonId = getIntent().getStringExtra("lesson_id");
        // 准备常量
        this.smallTextSize = getResources().getDimension(R.dimen.textsize14);
        this.largeTextSize = getResources().getDimension(R.dimen.textsize20);

        // context
        requestManager = Glide.with(this);

        // view
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        indicator = (IndicatorWrapper) findViewById(R.id.indicator);
        nicknameView = (TextView) findViewById(R.id.nickname);
        avatarView = (ImageView) findViewById(R.id.avatar);
        videoComponentContainer = findViewById(R.id.video_component_container);
        videoView = (VideoView) findViewById(R.id.video_view);
        subtitleView = (SubtitleView) findViewById(R.id.subtitle_view);
        controllerView = (ControllerView) findViewById(R.id.controller_view);
        curtainView = (CurtainView) findViewById(R.id.curtain_view);
        coverContainer = findViewById(R.id.container_cover);
        coverView = (ImageView) findViewById(R.id.cover);
        startButton = findViewById(R.id.start);
        shareButton = findViewById(R.id.share);
        relearnButton = findViewById(R.id.relearn);
        checkinButton = findViewById(R.id.checkin);
        largeContainer = (ViewGroup) findViewById(R.id.container_large);
        smallContainer = (ViewGroup) findViewById(R.id.container_small);
        videoContainer = findViewById(R.id.container_video);

        // event
        checkinButton.setOnClickListener(this);
        relearnButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // After a failed load the indicator lets the user retry, and the retry reloads the same
        // lesson id.
        indicator.setOnHandleFailureListener(new FailureListener() {
            {
                MethodTrace.enter(17004);
                MethodTrace.exit(17004);
            }

            @Override
            public void onHandleFailure() {
                MethodTrace.enter(17005);
                loadLesson(lessonId);
                MethodTrace.exit(17005);
            }
        });

        // media
        videoPlayer = new RolePlayPlayer(this);
        videoPlayer.setVideoView(videoView);
        videoPlayer.setSubtitleView(subtitleView);
        videoPlayer.setCurtainView(curtainView);
        controllerView.setCallback(controllerCallback);
        videoPlayer.setControllerView(controllerView);
        // Reparents the video whenever the fullscreen state changes, both from the controller's
        // toggle and from onBackPressed.
        fullScreenHelper = new FullScreenDelegate(this) {
            {
                MethodTrace.enter(17006);
                MethodTrace.exit(17006);
            }

            @Override
            public void onFullscreenChanged(boolean fullScreen) {
                MethodTrace.enter(17007);
                moveVideoContainer(fullScreen);
                MethodTrace.exit(17007);
            }
        };

        // Created before loadLesson, and also fed onNewIntent, onActivityResult and release, so it
        // must exist before any of those can arrive.
        shareHelper = new ShareHelper(this);
        // start action
        loadLesson(lessonId);
        MethodTrace.exit(17028);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTrace.enter(17042);
        super.onNewIntent(intent);
        // Forwards intents delivered to this already-running activity so the share helper can
        // inspect them.
        shareHelper.onNewIntent(intent);
        MethodTrace.exit(17042);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(17043);
        // Pausing when the activity leaves the foreground keeps the video from playing on in the
        // background.
        videoPlayer.pause();
        super.onPause();
        MethodTrace.exit(17043);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(17044);
        // Releases the player and the share helper before the superclass finishes destruction.
        videoPlayer.release();
        shareHelper.release();
        super.onDestroy();
        MethodTrace.exit(17044);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(17040);
        // In fullscreen, back only leaves fullscreen; a second press closes the activity.
        if (fullScreenHelper.isFullscreen()) {
            fullScreenHelper.requestFullscreen(false);
        } else {
            super.onBackPressed();
        }
        MethodTrace.exit(17040);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(17041);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share helper after the superclass has seen them.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(17041);
    }

    private PlaybackSource getMediaSource() {
        MethodTrace.enter(17031);
        // Returns the cached source, so the subtitles and video file are built once per activity.
        if (mediaSource != null) {
            MethodTrace.exit(17031);
            return mediaSource;
        }
        // One cue per sentence in lesson order; each cue takes its start and end milliseconds from
        // its sentence.
        List<SubtitleCue> subtitles = new ArrayList<>();
        for (Sentence sentence : lessonDetail.sentences) {
            subtitles.add(toSubtitleItem(sentence));
        }
        // The video is expected in the cache directory under the name from computeVideoNameMD5;
        // this method only names the file and does not fetch it.
        final File videoFile = new File(FileCacheUtil.getCacheDir(AppContextHolder.getContext()),
                lessonDetail.computeVideoNameMD5());
        PlaybackSource source = new PlaybackSource.Builder()
                .setVideoFile(videoFile)
                .setSubtitle(new SubtitleTrack(subtitles)) // Pass a simple subtitle track
                .build();
        mediaSource = source;
        MethodTrace.exit(17031);
        return source;
    }

    private void playUserAudio() {
        MethodTrace.enter(17030);
        // Swaps the cover for the player so the video becomes visible once playback starts.
        coverContainer.setVisibility(View.GONE);
        videoComponentContainer.setVisibility(View.VISIBLE);
        List<AudioClip> playlist = new ArrayList<>();
        for (Sentence sentence : lessonDetail.sentences) {
            List<String> userAudioUrls = sentence.userAudioUrls;
            // Sentences without user audio URLs have no recording to play and are skipped.
            if (userAudioUrls == null || userAudioUrls.isEmpty()) {
                // 检验当前句子是否可用
                continue;
            }
            // Only sentences voiced by the learner's role get a clip. Example: with role R and
            // sentences A (R, has URLs), B (another role, has URLs) and C (R, no URLs), the
            // playlist holds only A, timed from A's start to end milliseconds, read from A's
            // record path.
            if (lessonDetail.roleId.equals(sentence.dubber.id)) {
                // 检验当前句子是否是刚才用户自己的朗读
                AudioClip item = new AudioClip(
                        RolePlayLearningHelper.getRecordPath(
                                this, lessonDetail.id, sentence.id, lessonDetail.roleId),
                        sentence.startMillsecond,
                        sentence.endMillsecond);
                playlist.add(item);
            }
        }
        // The clips are set before prepare so the newly prepared source plays with the current
        // playlist; the second prepare argument is null.
        videoPlayer.setAudioClips(playlist);
        videoPlayer.prepare(getMediaSource(), null);
        MethodTrace.exit(17030);
    }

    /**
     * Maps a sentence onto a subtitle cue: content becomes the text, translation the translation,
     * and the sentence's millisecond bounds the cue's times.
     */
    private static SubtitleCue toSubtitleItem(Sentence sentence) {
        MethodTrace.enter(17046);
        SubtitleCue subtitleItem = new SubtitleCue();
        subtitleItem.startTime = sentence.startMillsecond;
        subtitleItem.endTime = sentence.endMillsecond;
        subtitleItem.translation = sentence.translation;
        subtitleItem.text = sentence.content;
        MethodTrace.exit(17046);
        return subtitleItem;
    }

    /**
     * Shows loading, fetches the lesson, queues the recording downloads, then binds the lesson on
     * the main thread or shows the failure state.
     */
    private void loadLesson(String lessonId) {
        MethodTrace.enter(17032);
        indicator.showLoading();
        final RolePlayApi lessonRecordApi = RolePlayApi.getInstance(this);
        // doOnNext sits before observeOn, so the downloads are queued on the thread that emits the
        // lesson, not on the main thread, and before onSuccess binds the UI.
        lessonRecordApi.fetchLessonDetail(lessonId)
                .doOnNext(new Action1<LessonDetail>() {

                    {
                        MethodTrace.enter(17012);
                        MethodTrace.exit(17012);
                    }

                    @Override
                    public void call(LessonDetail lesson) {
                        MethodTrace.enter(17014);
                        onLessonLoaded(lesson);
                        MethodTrace.exit(17014);
                    }

                    public void onLessonLoaded(LessonDetail lesson) {
                        MethodTrace.enter(17013);
                        downloadUserAudio(lesson);
                        MethodTrace.exit(17013);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<LessonDetail>() {

                    {
                        MethodTrace.enter(17008);
                        MethodTrace.exit(17008);
                    }

                    @Override
                    public void onSuccess(LessonDetail lesson) {
                        MethodTrace.enter(17011);
                        handleLesson(lesson);
                        MethodTrace.exit(17011);
                    }

                    public void handleLesson(LessonDetail lesson) {
                        MethodTrace.enter(17009);
                        // The content state is shown first, then filled by bindLesson.
                        indicator.showContent();
                        bindLesson(lesson);
                        MethodTrace.exit(17009);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        MethodTrace.enter(17010);
                        // Shows the failure state, which offers the retry; a toast with the error
                        // message appears only when handleCommonException does not handle the
                        // error.
                        indicator.showFailure();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        MethodTrace.exit(17010);
                    }
                });
        MethodTrace.exit(17032);
    }

    /**
     * Stores the lesson, then fills nickname, avatar, cover, stars, title and the share fields
     * from it.
     */
    private void bindLesson(LessonDetail lesson) {
        MethodTrace.enter(17033);
        this.lessonDetail = lesson;
        // 头像和昵称
        for (Sentence sentence : lesson.sentences) {
            if (TextUtils.equals(sentence.dubber.id, lessonDetail.roleId)) {
                nicknameView.setText(sentence.dubber.nickname);
                GlideImageLoader.with(requestManager)
                        .into(avatarView)
                        .urls(sentence.dubber.avatarUrls)
                        .circleCrop()
                        .start();
                break;
            }
        }
        // 封面
        GlideImageLoader.with(requestManager).into(coverView).urls(lessonDetail.bgiUrls.x1).start();
        ratingBar.setProgress(lessonDetail.cosplayStars);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is set only when the activity has an action bar, and the Chinese title is
            // used.
            actionBar.setTitle(lessonDetail.title.cn);
        }
        // 准备 shareContent
        shareContent = new ShareContent();
        com.solvilix.api.studyroom.model.StudyRoomShareContent apiShareContent =
                lessonDetail.shareContent;
        shareContent.title = apiShareContent.title;
        shareContent.description = apiShareContent.content;
        shareContent.imageUrl = apiShareContent.imageUrl;
        // 准备 shortUrls
        shortUrls = new ShortUrls();
        // This local variable shadows the field of the same name, so "this." below means the field
        // and the bare name means the lesson's URLs.
        ShareUrls shortUrls = lessonDetail.shareUrls;
        this.shortUrls.wechat = shortUrls.wechat;
        this.shortUrls.weibo = shortUrls.weibo;
        this.shortUrls.solvilix = shortUrls.solvilix;
        this.shortUrls.qzone = shortUrls.qzone;
        MethodTrace.exit(17033);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodTrace.enter(17034);
        // Clicks are matched by view identity; a view that is none of the four is only tracked.
        if (view == startButton) {
            playUserAudio();
        } else if (view == shareButton) {
            showSharePanel();
        } else if (view == checkinButton) {
            // Check-in opens the calendar screen obtained from CheckinService through
            // ServiceRouter.
            startActivity(
                    ServiceRouter.getInstance().getService(CheckinService.class).createCalendarIntent(this)
            );
        } else if (view == relearnButton) {
            // Relearn rebuilds a learning record from this result and opens the learning screen,
            // which closes this one.
            submitLearningRecord();
        }
        // Runs after every click, whichever button was pressed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodTrace.exit(17034);
    }

    /**
     * Only forwards to showShareDialog.
     */
    private void showSharePanel() {
        MethodTrace.enter(17037);
        showShareDialog();
        MethodTrace.exit(17037);
    }

    @SuppressWarnings("ConstantConditions")
    private void moveVideoContainer(boolean fullScreen) {
        MethodTrace.enter(17029);
        // A view may have only one parent, so the container is detached before being added to the
        // other container; addView would throw otherwise.
        ViewGroup parent = (ViewGroup) videoContainer.getParent();
        parent.removeView(videoContainer);
        // adjust controller options
        controllerView.updateFullScreenLayout(fullScreen);
        if (fullScreen) {
            // Fullscreen uses the larger subtitle size read in onCreate.
            subtitleView.setSubtitleTextSize(largeTextSize);
            // Inserting at childCount - 1 puts the video below the last child of largeContainer,
            // which stays drawn on top.
            largeContainer.addView(
                    videoContainer,
                    largeContainer.getChildCount() - 1,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Leaving fullscreen restores the smaller subtitle size and appends the video as the
            // last child of smallContainer, filling it.
            subtitleView.setSubtitleTextSize(smallTextSize);
            smallContainer.addView(videoContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        MethodTrace.exit(17029);
    }

    private void showShareDialog() {
        MethodTrace.enter(17038);
        // ShareService is looked up through ServiceRouter each time the dialog opens.
        final ShareService shareService = ServiceRouter.getInstance().getService(ShareService.class);
        // share platform ids, handled in shareTo
        List<Integer> platformList = new ArrayList<>();
        // Every value added here has a matching case in shareTo, so each choice the dialog returns
        // reaches a share action.
        platformList.add(8);
        platformList.add(4);
        platformList.add(2);
        platformList.add(1);
        platformList.add(16);
        // The dialog reports the chosen platform id, and the listener hands it to shareTo.
        ShareSelectListener shareSelectListener = new ShareSelectListener() {
            {
                MethodTrace.enter(17025);
                MethodTrace.exit(17025);
            }

            @Override
            public void onShareSelected(int sharePlatformId) {
                MethodTrace.enter(17026);
                shareTo(sharePlatformId);
                MethodTrace.exit(17026);
            }
        };
        // The dialog takes its aspect ratio, short link and share type from the share helper.
        shareService.createShareDialog(this,
                platformList, shareSelectListener,
                shareHelper.getAspectRatio(), shareHelper.getShortLink(), shareHelper.getShareType())
                .show();
        MethodTrace.exit(17038);
    }

    private void shareTo(int sharePlatformId) {
        MethodTrace.enter(17039);
        // Before bindLesson has run, both fields are null, so an early share shows a failure toast
        // instead of sharing.
        if (shareContent == null || shortUrls == null) {
            showToast("分享失败");
            MethodTrace.exit(17039);
            return;
        }
        // 根据分享的类型调用对应的分享
        switch (sharePlatformId) {
            // Ids 1 and 2 both share with the WeChat link and differ only in the boolean passed to
            // shareToWechat.
            case 1:
                shareHelper.shareToWechat(shareContent, shortUrls.wechat, false);
                break;
            case 2:
                shareHelper.shareToWechat(shareContent, shortUrls.wechat, true);
                break;
            case 8:
                shareHelper.shareToQzone(shareContent, shortUrls.qzone);
                break;
            case 4:
                shareHelper.shareToWeibo(shareContent, shortUrls.weibo);
                break;
            case 16:
                // Short-circuit evaluation means copyLink is never called with a blank link; a
                // blank link or a false result from copyLink both show the failure toast.
                if (StringUtils.isBlank(shortUrls.solvilix)
                        || !shareHelper.copyLink(shortUrls.solvilix)) {
                    showToast("复制链接失败");
                } else {
                    showToast("已复制链接");
                }
                break;
            // An id with no case here is ignored without feedback.
            default:
                break;
        }
        MethodTrace.exit(17039);
    }

    /**
     * Shows a progress dialog, loads the learning package for this lesson, turns it and the lesson
     * into a LearningRecord, saves it, then opens the learning screen.
     */
    private void submitLearningRecord() {
        MethodTrace.enter(17035);
        showProgressDialog();
        LearningPackageApi.getLearningPackage(this, lessonDetail.id) // 获取作为模版的对象
                .map(new Func1<LearningPackage, LearningRecord>() { // 将之前完成的课程转换成可用的对象
                    {
                        MethodTrace.enter(17022);
                        MethodTrace.exit(17022);
                    }

                    @Override
                    public LearningRecord call(LearningPackage learningPackage) {
                        MethodTrace.enter(17024);
                        LearningRecord record = toLearningRecord(learningPackage);
                        MethodTrace.exit(17024);
                        return record;
                    }

                    public LearningRecord toLearningRecord(LearningPackage learningPackage) {
                        MethodTrace.enter(17023);
                        // The rebuilt record starts with zero used time.
                        LearningRecord record = new LearningRecord();
                        record.usedTime = 0L;
                        record.learningPackage = learningPackage;
                        // The first role whose id matches the lesson's role becomes the current
                        // role; if none matches, currentRole is left unset.
                        for (Role role : learningPackage.roles) {
                            if (TextUtils.equals(role.id, lessonDetail.roleId)) {
                                record.currentRole = role;
                                break;
                            }
                        }
                        // sentence
                        for (Sentence sentence : lessonDetail.sentences) {
                            if (!TextUtils.equals(sentence.dubber.id, lessonDetail.roleId)) {
                                continue;
                            }
                            Record r = new Record();
                            r.dialogue = sentence.id;
                            // The same record path that downloadUserAudio writes to, so the answer
                            // points at the downloaded recording.
                            r.recordPath = RolePlayLearningHelper.getRecordPath(
                                    RolePlayResultActivity.this,
                                    lessonDetail.id,
                                    sentence.id,
                                    lessonDetail.roleId);
                            // The rating comes from the sentence's retell score, and the duration
                            // is read from the recording file at the record path.
                            r.rating = RecordUtils.toRating(sentence.scores.retell);
                            // Each answer gets a new EngineResult holding only the recording's
                            // total duration.
                            r.seResult = new EngineResult();
                            r.seResult.totalDurationMs = RecordUtils.getDurationMs(r.recordPath);
                            record.answers.put(sentence.id, r);
                        }
                        MethodTrace.exit(17023);
                        return record;
                    }
                })
                .doOnNext(new Action1<LearningRecord>() {
                    {
                        MethodTrace.enter(17019);
                        MethodTrace.exit(17019);
                    }

                    @Override
                    public void call(LearningRecord record) {
                        MethodTrace.enter(17021);
                        onRecordReady(record);
                        MethodTrace.exit(17021);
                    }

                    public void onRecordReady(LearningRecord record) {
                        MethodTrace.enter(17020);
                        // Saving happens in doOnNext, before observeOn, so the record is stored
                        // off the main thread and before openLearning starts the next screen.
                        RolePlayLearningHelper.saveLearningRecord(
                                RolePlayResultActivity.this, record
                        );
                        MethodTrace.exit(17020);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<LearningRecord>() {
                    {
                        MethodTrace.enter(17015);
                        MethodTrace.exit(17015);
                    }

                    @Override
                    public void onSuccess(LearningRecord data) {
                        MethodTrace.enter(17018);
                        handleRecord(data);
                        MethodTrace.exit(17018);
                    }

                    public void handleRecord(LearningRecord record) {
                        MethodTrace.enter(17016);
                        // The learning screen is started before the progress dialog is dismissed.
                        openLearning(record);
                        dismissProgressDialog();
                        MethodTrace.exit(17016);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        MethodTrace.enter(17017);
                        // The progress dialog is dismissed on failure too; a toast with the error
                        // message appears only when handleCommonException does not handle the
                        // error.
                        dismissProgressDialog();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                        MethodTrace.exit(17017);
                    }
                });
        MethodTrace.exit(17035);
    }

    /**
     * Passes the rebuilt record to the learning activity, then finishes this one so back does not
     * return to this result screen.
     */
    private void openLearning(LearningRecord record) {
        MethodTrace.enter(17036);
        // open learning activity
        Intent intent = RolePlayLearningActivity.createIntent(this, record);
        startActivity(intent);
        finish();
        MethodTrace.exit(17036);
    }

    /**
     * Queues one download task for every sentence, whatever its role and even when its URL list is
     * empty or null. Each task targets the same getRecordPath location that playUserAudio and
     * submitLearningRecord read later; no listener is passed to the downloader.
     */
    private void downloadUserAudio(LessonDetail lesson) {
        MethodTrace.enter(17045);
        List<DownloadTask> tasks = new ArrayList<>();
        for (Sentence sentence : lesson.sentences) {
            List<String> userAudioUrls = sentence.userAudioUrls;
            DownloadTask task = new DownloadTask.Builder()
                    .setPath(RolePlayLearningHelper.getRecordPath(
                            this, lesson.id, sentence.id, lesson.roleId))
                    .setUrls(userAudioUrls)
                    .build();
            tasks.add(task);
        }
        Downloader.download(this, tasks, null);
        MethodTrace.exit(17045);
    }
}
