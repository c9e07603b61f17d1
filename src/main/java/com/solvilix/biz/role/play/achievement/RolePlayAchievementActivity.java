/*
 * Shows a user's finished role-play dubbing of a lesson: it plays the lesson video with the user's
 * recorded sentence audio laid over it, lists the voters who liked it, and lets the viewer like
 * and share it. onCreate wires the views, the player, the fullscreen delegate and the paged voter
 * grid, then init fetches the lesson detail. While still on the io thread, the fetch queues
 * downloads of each sentence's user audio; on the main thread bindLesson fills the header, share
 * data and like box and starts playback through loadPlaylist. The playback source is built once
 * from the lesson's sentences and then reused, and the voter grid reloads after each successful
 * like or unlike.
 */
package com.solvilix.biz.role.play.achievement;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.model.ShortUrls;
import com.solvilix.biz.common.utils.SpanBuilder;
import com.solvilix.biz.model.ShareContent;
import com.solvilix.biz.role.play.R;
import com.solvilix.api.roleplay.model.Dubber;
import com.solvilix.api.roleplay.model.LessonDetail;
import com.solvilix.api.roleplay.model.Sentence;
import com.solvilix.api.roleplay.model.VotePage;
import com.solvilix.biz.role.play.common.cview.LoadingRecyclerView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.downloader.DownloadTask;
import com.solvilix.tools.downloader.Downloader;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.media.widget.controller.ControllerView;
import com.solvilix.tools.media.widget.controller.ControllerCallbackAdapter;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.widget.subtitle.SubtitleTrack;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;
import com.solvilix.ui.cview.RatingBar;
import com.trello.rxlifecycle.android.ActivityEvent;

import fullscreen.FullScreenDelegate;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import roleplay.RolePlayLearningHelper;
import pager.Pager;
import api.RolePlayApi;
import player.RolePlayPlayer;
import roleplay.FileCacheUtil;
import roleplay.ShareHelper;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.solvilix.bay.lib.router.ServiceRouter;
import share.ShareService;
import sharedialog.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Acts both as the screen and as the click listener for the share button; the toolbar used for
 * fullscreen icon swaps comes from the base activity through getToolbar.
 */
public class RolePlayAchievementActivity extends BizActivity implements View.OnClickListener {

    /**
     * Null until the first successful fetch reaches bindLesson; loadPlaylist and getMediaSource
     * read its sentences, so they depend on bindLesson having run.
     */
    private LessonDetail lessonDetail;
    /**
     * Built together with shortUrls in bindLesson; shareTo treats either being null as "lesson not
     * loaded yet" and refuses to share.
     */
    private ShareContent shareContent;
    private ShortUrls shortUrls;
    /**
     * Lazily built by getMediaSource and kept, so every replay prepares the same source without
     * rebuilding subtitles.
     */
    private PlaybackSource mediaSource;

    private RequestManager imageLoader;
    private ViewGroup fullscreenContainer;
    private ViewGroup smallContainer;
    private View videoContainer;
    private View videoComponentContainer;
    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView roleAvatarView;
    private TextView roleNicknameView;
    private RatingBar ratingBar;
    private TextView voteNum;
    private VideoView videoView;
    private SubtitleView subtitleView;
    private ControllerView controllerView;
    private CurtainView curtainView;
    private IndicatorWrapper indicatorWrapper;
    private View coverContainer;
    private TextView voteLabel;
    private ImageView coverImage;
    private CheckBox likeCheckBox;

    /**
     * Pixel sizes read from dimension resources in onCreate; setFullscreen switches the subtitle
     * view between these two.
     */
    private float normalTextSize;
    private float fullscreenTextSize;

    private RolePlayPlayer player;
    private FullScreenDelegate fullscreenHelper;
    private LoadingRecyclerView recyclerView;
    private VoterAvatarAdapter adapter;

    private ImageView shareButton;

    private ShareHelper shareHelper;

    /**
     * Both ids come from the intent extras and feed every API call as well as the per-sentence
     * user audio paths, so they must match what the recording step used.
     */
    private String lessonId;
    private String userId;
    /**
     * Holds only the subscriptions the pager hands over; the lesson and vote requests are instead
     * bound to the DESTROY event.
     */
    private SubscriptionList subscription = new SubscriptionList();

    /**
     * Paging callbacks driven by the recycler view: loadPage asks for 50 votes per page,
     * countTotal and countObjects report the server total and this page's size, and the two page
     * handlers update the list.
     */
    private Pager<VotePage> pageListener = new Pager<VotePage>() {
        @Override
        public void addSubscription(Subscription sub) {
            MethodTrace.enter(15529);
            subscription.add(sub);
            MethodTrace.exit(15529);
        }

        @Override
        public Observable<VotePage> loadPage(int page) {
            MethodTrace.enter(15530);
            Observable<VotePage> observable =
                    RolePlayApi.getInstance(RolePlayAchievementActivity.this).fetchVotes(lessonId, userId, page, 50);
            MethodTrace.exit(15530);
            return observable;
        }

        @Override
        public int countTotal(VotePage model) {
            MethodTrace.enter(15535);
            // The server-reported total of all voters, not the number in this page.
            int totalSize = model.total;
            MethodTrace.exit(15535);
            return totalSize;
        }

        @Override
        public int countObjects(VotePage model) {
            MethodTrace.enter(15536);
            int totalCount = model.objects.size();
            MethodTrace.exit(15536);
            return totalCount;
        }

        @Override
        public void appendPage(VotePage data) {
            MethodTrace.enter(15537);
            // The vote count label is refreshed from every page, so the most recently loaded
            // page's total is what is shown.
            showVoteCount(data.total);
            // Appending keeps earlier pages' avatars, whereas refreshPage below replaces the whole
            // list.
            adapter.addItems(toAvatarItems(data));
            MethodTrace.exit(15537);
        }

        @Override
        public void refreshPage(VotePage data) {
            MethodTrace.enter(15538);
            showVoteCount(data.total);
            adapter.setItems(toAvatarItems(data));
            MethodTrace.exit(15538);
        }
    };


    /**
     * Routes controller events: layout toggles go to the fullscreen delegate and subtitle view,
     * transport events go to the player.
     */
    private ControllerView.ControllerCallback controllerCallback = new ControllerCallbackAdapter() {
        @Override
        public void onFullScreenToggled(boolean fullScreen) {
            MethodTrace.enter(15540);
            // Views are not moved here; the delegate calls back onFullscreenChanged, which runs
            // setFullscreen.
            fullscreenHelper.requestFullscreen(fullScreen);
            MethodTrace.exit(15540);
        }

        @Override
        public void onChineseSubtitleToggled(boolean on) {
            MethodTrace.enter(15541);
            subtitleView.setCnVisibility(on);
            MethodTrace.exit(15541);
        }

        @Override
        public void onEnglishSubtitleToggled(boolean on) {
            MethodTrace.enter(15542);
            subtitleView.setEnVisibility(on);
            MethodTrace.exit(15542);
        }

        @Override
        public void onPlay() {
            MethodTrace.enter(15543);
            // From the idle or completed state, play rebuilds the clip list and prepares the
            // source again through loadPlaylist, so a finished video restarts from the beginning;
            // in other states it simply resumes.
            if (player.isIdle() || player.isCompleted()) {
                loadPlaylist();
            } else {
                player.play();
            }
            MethodTrace.exit(15543);
        }

        @Override
        public void onPause() {
            MethodTrace.enter(15544);
            player.pause();
            MethodTrace.exit(15544);
        }

        @Override
        public void seekTo(long millis) {
            MethodTrace.enter(15545);
            player.seekTo(millis);
            MethodTrace.exit(15545);
        }
    };


    private void onShareClick() {
        MethodTrace.enter(15566);
        showSharePanel();
        MethodTrace.exit(15566);
    }

    /**
     * Moves the shared video container between the small and the fullscreen parent, and swaps
     * subtitle size and toolbar and share icons to suit the background.
     */
    private void setFullscreen(boolean isFullscreen) {
        MethodTrace.enter(15570);
        ((ViewGroup) videoContainer.getParent()).removeView(videoContainer);
        controllerView.updateFullScreenLayout(isFullscreen);

        Toolbar toolbar = getToolbar();

        if (isFullscreen) {
            subtitleView.setSubtitleTextSize(fullscreenTextSize);
            toolbar.setNavigationIcon(R.drawable.biz_role_play_arrow_back_white);
            shareButton.setImageResource(R.drawable.biz_role_play_share_white);
            // Inserting at childCount - 1 places the video just below the container's last child,
            // so that child stays drawn on top; with three children the video goes to index 2 and
            // the old last child moves to index 3.
            fullscreenContainer.addView(
                    videoContainer, fullscreenContainer.getChildCount() - 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            toolbar.setNavigationIcon(R.drawable.biz_role_play_arrow_back_black);
            shareButton.setImageResource(R.drawable.biz_role_play_share_black);
            subtitleView.setSubtitleTextSize(normalTextSize);
            smallContainer.addView(videoContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        MethodTrace.exit(15570);
    }

    /**
     * The type codes match the list offered in showSharePanel: 1 and 2 both go to the WeChat
     * sharer with the flag false or true, 4 to Weibo, 8 to Qzone and 16 copies the link; any other
     * code does nothing.
     */
    private void shareTo(int shareType) {
        MethodTrace.enter(15568);
        // Before bindLesson has run there is nothing to share, so the user gets a failure toast
        // instead.
        if (shareContent == null || shortUrls == null) {
            showToast("分享失败");
            MethodTrace.exit(15568);
            return;
        }

        switch (shareType) {
            case 1:
                shareHelper.shareToWechat(shareContent, shortUrls.wechat, false);
                break;
            case 2:
                shareHelper.shareToWechat(shareContent, shortUrls.wechat, true);
                break;
            case 4:
                shareHelper.shareToWeibo(shareContent, shortUrls.weibo);
                break;
            case 8:
                shareHelper.shareToQzone(shareContent, shortUrls.qzone);
                break;
            case 16:
                // A blank link or a failed copy shows the copy-failed toast and returns early;
                // only a successful copy shows the copied toast.
                if (StringUtils.isBlank(shortUrls.solvilix) || !shareHelper.copyLink(shortUrls.solvilix)) {
                    showToast("复制链接失败");
                    MethodTrace.exit(15568);
                    return;
                }
                showToast("已复制链接");
                break;
        }
        MethodTrace.exit(15568);
    }

    /**
     * Replaces the cover with the video components, then hands the player one audio clip per
     * sentence that has user audio, each timed to its sentence, and prepares the cached media
     * source.
     */
    private void loadPlaylist() {
        MethodTrace.enter(15571);
        coverContainer.setVisibility(View.GONE);
        videoComponentContainer.setVisibility(View.VISIBLE);

        // 准备user的音频
        List<RolePlayPlayer.AudioClip> items = new ArrayList<>();
        for (Sentence sentence : lessonDetail.sentences) {
            if (sentence.userAudioUrls != null && !sentence.userAudioUrls.isEmpty()) {
                // Uses the same path arguments as downloadAudio, so the clip points at the file
                // that download writes; changing one without the other breaks playback of the
                // user's voice.
                String filePath = RolePlayLearningHelper.getUserAudioPath(
                        this, userId, lessonDetail.id, sentence.id, lessonDetail.roleId);
                RolePlayPlayer.AudioClip item =
                        new RolePlayPlayer.AudioClip(filePath, sentence.startMillsecond, sentence.endMillsecond);
                // Example: sentences at 0–2000 ms with audio, 2000–5000 ms without, and 5000–8000
                // ms with audio yield two clips, 0–2000 and 5000–8000.
                items.add(item);
            }
        }
        player.setAudioClips(items);
        player.prepare(getMediaSource(), null);
        MethodTrace.exit(15571);
    }

    /**
     * Builds the share dialog through the service router; the order of codes added here is the
     * order offered, and each selection comes back through shareTo.
     */
    private void showSharePanel() {
        MethodTrace.enter(15567);
        ShareService shareService = ServiceRouter.getInstance().getService(ShareService.class);
        List<Integer> list = new ArrayList<>();
        list.add(8);
        list.add(4);
        list.add(2);
        list.add(1);
        list.add(16);
        shareService.createShareDialog(this, list, new ShareDialog.ShareSelectListener() {
            @Override
            public void onShareSelected(int type) {
                MethodTrace.enter(15547);
                shareTo(type);
                MethodTrace.exit(15547);
            }
        }, shareHelper.getWechatSharer(), shareHelper.getWeiboSharer(), shareHelper.getQqSharer()).show();
        MethodTrace.exit(15567);
    }

    /**
     * Stores the lesson, fills the role header, cover, share data and like box, then starts
     * playback.
     */
    private void bindLesson(LessonDetail lessonDetail) {
        MethodTrace.enter(15574);
        this.lessonDetail = lessonDetail;
        // 选择选择角色
        Dubber roleDubber = null;
        // The role dubber is the dubber of the first sentence whose dubber id equals the lesson's
        // role id; when none matches, the rating, role name and role avatar stay as laid out.
        for (Sentence sentence : lessonDetail.sentences) {
            if (TextUtils.equals(sentence.dubber.id, lessonDetail.roleId)) {
                roleDubber = sentence.dubber;
                break;
            }
        }
        if (roleDubber != null) {
            ratingBar.setProgress(lessonDetail.cosplayStars);
            roleNicknameView.setText(roleDubber.nickname);
            // Loads the dubber's first avatar URL as a circle crop.
            GlideImageLoader.with(imageLoader)
                    .into(roleAvatarView)
                    .load(roleDubber.avatarUrls.get(0))
                    .circleCrop()
                    .start();
        }

        GlideImageLoader.with(imageLoader)
                .into(coverImage)
                .urls(this.lessonDetail.bgiUrls.x1)
                .start();

        // Copies the lesson's share fields into the share model; the lesson's content field
        // becomes the description.
        shareContent = new ShareContent();
        shareContent.title = lessonDetail.shareContent.title;
        shareContent.description = lessonDetail.shareContent.content;
        shareContent.imageUrl = lessonDetail.shareContent.imageUrl;

        shortUrls = new ShortUrls();
        shortUrls.wechat = lessonDetail.shareUrls.wechat;
        shortUrls.weibo = lessonDetail.shareUrls.weibo;
        shortUrls.solvilix = lessonDetail.shareUrls.solvilix;
        shortUrls.qzone = lessonDetail.shareUrls.qzone;

        // The checked state is set before the listener is attached, so showing the stored vote
        // does not send a vote request.
        likeCheckBox.setChecked(lessonDetail.isVotedUp);
        updateLikeText(lessonDetail.isVotedUp);
        likeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MethodTrace.enter(15564);
                // The label changes at once, before the server answers; the request itself runs on
                // the io thread and reports back on the main thread.
                updateLikeText(isChecked);
                RolePlayApi.getInstance(buttonView.getContext())
                        .vote(lessonId, userId, isChecked)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new SBRespHandler<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement data) {
                                MethodTrace.enter(15560);
                                // Reloading the grid after a successful vote brings the count and
                                // avatars in line with the server.
                                recyclerView.reload();
                                MethodTrace.exit(15560);
                            }

                            @Override
                            public void onFailure(RespException e) {
                                MethodTrace.enter(15561);
                                // Common errors are handled by the base activity; only unhandled
                                // ones show their message.
                                if (!handleCommonException(e)) {
                                    showToast(e.getMessage());
                                }
                                MethodTrace.exit(15561);
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                MethodTrace.exit(15564);
            }
        });

        // Playback starts as soon as the lesson is bound, without waiting for the play button.
        loadPlaylist();
        MethodTrace.exit(15574);
    }


    /**
     * Chooses the "liked" label or the encouragement label from the vote state.
     */
    private void updateLikeText(boolean votedUp) {
        MethodTrace.enter(15575);
        voteLabel.setText(votedUp ? "已点赞" : "点个赞，鼓励一下吧~");
        MethodTrace.exit(15575);
    }

    /**
     * A count of zero hides the label with INVISIBLE, which keeps its space in the layout;
     * otherwise the number is drawn bold at the 18 size in one color and the suffix at the 14 size
     * in another, so 12 shows a large bold "12" followed by the smaller suffix.
     */
    private void showVoteCount(int count) {
        MethodTrace.enter(15576);
        if (count == 0) {
            voteNum.setVisibility(View.INVISIBLE);
            MethodTrace.exit(15576);
            return;
        }
        voteNum.setVisibility(View.VISIBLE);

        SpanBuilder voteText = new SpanBuilder(String.valueOf(count))
                .color(ContextCompat.getColor(this, R.color.color_base_text1))
                .style(Typeface.BOLD)
                .size((int) getResources().getDimension(R.dimen.textsize18))
                .append(" 人赞过")
                .color(ContextCompat.getColor(this, R.color.color_base_text5))
                .size((int) getResources().getDimension(R.dimen.textsize14));
        voteNum.setText(voteText.build());
        MethodTrace.exit(15576);
    }

    /**
     * Returns the cached source when present; otherwise builds one subtitle cue per sentence in
     * order and points the video at a file in the cache directory named by the lesson's computed
     * video name.
     */
    public PlaybackSource getMediaSource() {
        MethodTrace.enter(15577);
        if (mediaSource != null) {
            MethodTrace.exit(15577);
            return mediaSource;
        }
        List<SubtitleCue> subtitleCues = new ArrayList<>();
        for (int i = 0, count = lessonDetail.sentences.size(); i < count; i++) {
            subtitleCues.add(toSubtitle(lessonDetail.sentences.get(i)));
        }
        File mediaSource = new File(
                FileCacheUtil.getCacheDir(AppContextHolder.getContext()), lessonDetail.computeVideoNameMD5());
        this.mediaSource = new PlaybackSource.Builder()
                .setVideoFile(mediaSource)
                .setSubtitle(new SubtitleTrack(subtitleCues))
                .build();
        MethodTrace.exit(15577);
        return this.mediaSource;
    }

    /**
     * Maps a sentence's start and end times, its content as the cue text and its translation as
     * the cue translation.
     */
    private static SubtitleCue toSubtitle(Sentence sentence) {
        MethodTrace.enter(15578);
        SubtitleCue result = new SubtitleCue();
        result.startTime = sentence.startMillsecond;
        result.endTime = sentence.endMillsecond;
        result.translation = sentence.translation;
        result.text = sentence.content;
        MethodTrace.exit(15578);
        return result;
    }

    /**
     * Queues one download task per sentence into the same local path loadPlaylist reads; no
     * listener is passed, so nothing here waits for or reports completion.
     */
    private void downloadAudio(LessonDetail lessonDetail) {
        MethodTrace.enter(15573);
        List<DownloadTask> tasks = new ArrayList<>();
        for (Sentence sentence : lessonDetail.sentences) {
            String filePath = RolePlayLearningHelper.getUserAudioPath(
                    this, userId, lessonDetail.id, sentence.id, lessonDetail.roleId);
            List<String> urls = sentence.userAudioUrls;
            tasks.add(
                    new DownloadTask.Builder().path(filePath).urls(urls).build()
            );
        }
        Downloader.download(this, tasks, null);
        MethodTrace.exit(15573);
    }

    /**
     * Back first leaves fullscreen; only when not fullscreen does it close the screen.
     */
    @Override
    public void onBackPressed() {
        MethodTrace.enter(15580);
        if (fullscreenHelper.isFullscreen()) {
            fullscreenHelper.requestFullscreen(false);
            MethodTrace.exit(15580);
            return;
        }
        super.onBackPressed();
        MethodTrace.exit(15580);
    }

    /**
     * Only the avatar of each voter is carried over into the adapter items, in page order.
     */
    private static List<VoterAvatarAdapter.AvatarItem> toAvatarItems(VotePage page) {
        MethodTrace.enter(15583);
        List<VoterAvatarAdapter.AvatarItem> result = new ArrayList<>();
        final int size = page.objects.size();
        for (int i = 0; i < size; i++) {
            VoterAvatarAdapter.AvatarItem item = new VoterAvatarAdapter.AvatarItem();
            item.avatar = page.objects.get(i).avatar;
            result.add(item);
        }
        MethodTrace.exit(15583);
        return result;
    }

    /**
     * Order matters here: all views are found before the player, controller and fullscreen
     * delegate are wired to them, and the grid's listener and adapter are set before its first
     * reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(15569);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_achievement);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Text sizes are read once here so setFullscreen can switch without touching resources
        // again.
        normalTextSize = getResources().getDimension(R.dimen.textsize14);
        fullscreenTextSize = getResources().getDimension(R.dimen.textsize20);
        imageLoader = Glide.with(this);
        lessonId = getIntent().getStringExtra("lesson_id");
        userId = getIntent().getStringExtra("user_id");
        likeCheckBox = (CheckBox) findViewById(R.id.like);
        fullscreenContainer = (ViewGroup) findViewById(R.id.view_container);
        smallContainer = (ViewGroup) findViewById(R.id.view_container_small);
        nicknameView = (TextView) findViewById(R.id.nickname);
        avatarView = (ImageView) findViewById(R.id.avatar);
        roleNicknameView = (TextView) findViewById(R.id.role_nickname);
        roleAvatarView = (ImageView) findViewById(R.id.role_avatar);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        voteNum = (TextView) findViewById(R.id.vote_num);
        videoView = (VideoView) findViewById(R.id.video_view);
        subtitleView = (SubtitleView) findViewById(R.id.subtitle_view);
        controllerView = (ControllerView) findViewById(R.id.controller_view);
        curtainView = (CurtainView) findViewById(R.id.curtain_view);
        indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator);
        coverContainer = findViewById(R.id.container_cover);
        videoComponentContainer = findViewById(R.id.video_component_container);
        voteLabel = (TextView) findViewById(R.id.vote_label);
        coverImage = (ImageView) findViewById(R.id.cover);
        videoContainer = findViewById(R.id.container_video);
        recyclerView = (LoadingRecyclerView) findViewById(R.id.container);
        shareButton = (ImageView) findViewById(R.id.share);
        // The retry action of the failure indicator runs the whole lesson fetch again.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                MethodTrace.enter(15549);
                init();
                MethodTrace.exit(15549);
            }
        });
        player = new RolePlayPlayer(this);
        player.setVideoView(videoView);
        player.setSubtitleView(subtitleView);
        player.setCurtainView(curtainView);
        // The controller callback is set before the controller is handed to the player.
        controllerView.setCallback(controllerCallback);
        player.setControllerView(controllerView);

        fullscreenHelper = new FullScreenDelegate(this) {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                MethodTrace.enter(15551);
                setFullscreen(fullscreen);
                MethodTrace.exit(15551);
            }
        };
        shareButton.setOnClickListener(this);
        // Eight voter avatars per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        adapter = new VoterAvatarAdapter(this);
        recyclerView.setListener(pageListener);
        recyclerView.setAdapter(adapter);
        recyclerView.reload();

        // The viewer's own avatar and nickname come straight from intent extras rather than from
        // the lesson fetch.
        GlideImageLoader.with(imageLoader)
                .into(avatarView)
                .load(getIntent().getStringExtra("avatar"))
                .circleCrop()
                .start();
        nicknameView.setText(getIntent().getStringExtra("nickname"));
        shareHelper = new ShareHelper(this);
        // init runs last because its callbacks touch the views, player and grid set up above.
        init();
        MethodTrace.exit(15569);
    }

    /**
     * Shows the loading indicator, fetches the lesson, downloads user audio as a side step, then
     * binds on the main thread or shows the failure state with retry.
     */
    private void init() {
        MethodTrace.enter(15572);
        indicatorWrapper.showLoading();
        /*
         * 1. download audio mp3 2. bindData
         */
        RolePlayApi.getInstance(this)
                .fetchLessonDetail(lessonId, userId)
                .doOnNext(new Action1<LessonDetail>() {
                    @Override
                    public void call(LessonDetail lessonDetail) {
                        MethodTrace.enter(15558);
                        downloadAudio(lessonDetail);
                        MethodTrace.exit(15558);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<LessonDetail>() {
                    @Override
                    public void onSuccess(LessonDetail lessonDetail) {
                        MethodTrace.enter(15553);
                        indicatorWrapper.showContent();
                        bindLesson(lessonDetail);
                        MethodTrace.exit(15553);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        MethodTrace.enter(15554);
                        // The failure state's retry action calls init again through the listener
                        // set in onCreate.
                        indicatorWrapper.showFailure();
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                        MethodTrace.exit(15554);
                    }
                });
        MethodTrace.exit(15572);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(15581);
        // Playback pauses whenever the screen leaves the foreground; onPlay resumes it later.
        player.pause();
        super.onPause();
        MethodTrace.exit(15581);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(15582);
        // Cancels the pager's outstanding page requests before the player is released.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        player.release();
        super.onDestroy();
        MethodTrace.exit(15582);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodTrace.enter(15579);
        // Only the share button is registered with this listener; any click is still passed to the
        // tracking helper afterwards.
        if (v == shareButton) {
            onShareClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodTrace.exit(15579);
    }
}
