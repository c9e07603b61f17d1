/*
 * Plays a lesson video from the topic passed in the intent and keeps two subtitle displays in step
 * with the playback position: a scrolling, tappable list and an overlay on the video. onCreate
 * wires the views, the PlaybackTicker controller, the fullscreen delegate, the player callbacks,
 * the word dialog and the subtitle adapter. It then downloads and parses the SRT subtitles and
 * starts playback, first asking for confirmation on a mobile network when needed. Position changes
 * from the player or the controller go through updateSubtitleAt, which renders the matching cue
 * and moves the list selection. List taps and the previous/next buttons seek the player to a cue's
 * start time. The subtitles, subtitleData and modes stay null until the subtitle download
 * succeeds, so the code that uses them checks for null first.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.speak.R;
import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.learning.grammy.model.SubtitleSentence;
import com.solvilix.speak.learning.grammy.utils.SrtParser;
import com.solvilix.speak.misc.cview.WordSelectionView;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.video.subtitle.SubtitleData;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;
import com.trello.rxlifecycle.android.ActivityEvent;

import listen.CellularDataRemindDialog;
import download.DownloadApi;
import app.wordselect.ui.FloatPanel;
import fullscreen.FullScreenDelegate;
import eq.Md5Util;
import network.NetworkUtils;
import audio.AudioRequest;
import playback.MediaSourceListener;
import app.listening.ListenPrefs;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import tracking.EventBuilder;
import tracking.EventTracker;

public class GrammyVideoActivity extends GrammyBaseActivity implements View.OnClickListener {

    private ImageView subtitleModeIcon;

    private RecyclerView subtitleRecyclerView;
    private SubtitleAdapter subtitleAdapter;

    /**
     * Set by the scroll listener to true in any non-idle scroll state. While it is true, automatic
     * smooth scrolling of the list is suppressed.
     */
    private boolean isUserScrolling;
    private MediaPlayer mediaPlayer;

    private String videoUrl;
    private TopicInfoRes topicInfo;

    /**
     * Tapping the speed button moves through these speeds in this order and wraps, so 1.0 → 1.2 →
     * 0.8 → 1.0. Index 0 matches the "1.0x" label set in onCreate.
     */
    private static final float[] SPEED_OPTIONS = new float[]{1.0f, 1.2f, 0.8f};
    private int speedIndex = 0;
    /**
     * Holds the mode value of the last applied Mode. switchSubtitleMode finds this value in modes
     * to choose the next one.
     */
    private int subtitleMode = 0;

    private CheckBox playCheckBox;
    private TextView speedText;

    private LinearLayoutManager layoutManager;
    private LinearSmoothScroller smoothScroller;

    /**
     * True only when opening the word dialog paused playback, so closing the dialog resumes it. It
     * is reset on every dismissal.
     */
    private boolean resumeAfterDialog = false;
    private WordDialogHelper wordDialog;
    /**
     * Stays null until the subtitles load successfully. Seeking by sentence and updating subtitles
     * both do nothing while it is null.
     */
    private SubtitleData subtitleData;
    private ViewGroup largeContainer;
    private ViewGroup smallContainer;

    private SubtitleView subtitleView;

    private CurtainView curtainView;
    private PlaybackTicker controller;

    private FullScreenDelegate sideDrawer;
    private View videoContainer;
    /**
     * Lists the subtitle modes in switching order, and the first entry is applied after loading.
     * Possible values are {ALL, EN, NONE}, {EN, NONE} or {NONE}.
     */
    private Mode[] modes;

    /**
     * Passed on to the word list screen. It defaults to true when the intent does not carry it.
     */
    private boolean isFromDispatch;


    /**
     * Plays at once when the cellular-tip preference is set or the device is not on a mobile
     * network. Otherwise it shows a confirmation dialog.
     */
    private void playWithNetworkCheck() {
        boolean playDirectly = true;
        //当用户设置过非wifi状态下也能播放时，不做网络限制
        if (!ListenPrefs.isCellularDataTipShown(this)) {
            //如果是数据网络，需要提示
            playDirectly = !NetworkUtils.isMobileNetwork();
        }

        if (playDirectly) {
            playVideo();
            return;
        }

        // Confirming starts playback. Cancelling does nothing, so the video stays unstarted.
        CellularDataRemindDialog dialog = new CellularDataRemindDialog();
        dialog.setListener(new CellularDataRemindDialog.CellularDataListener() {
            @Override
            public void onConfirm() { //数据网络--播放
                playVideo();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The extra keys must match the ones onCreate reads back. topicInfo travels as a Parcelable,
     * because it is read with getParcelableExtra.
     */
    public static Intent newIntent(Context context, TopicInfoRes topicInfo, boolean isFromDispatch) {
        Intent intent = new Intent(context, GrammyVideoActivity.class);
        intent.putExtra("extra_topic_info", topicInfo);
        intent.putExtra("extra_is_from_dispatch", isFromDispatch);
        return intent;
    }

    /**
     * Returns true only when a dialog was open and has now been dismissed. onBackPressed relies on
     * this to consume the back press.
     */
    private boolean dismissWordDialog() {
        if (wordDialog != null) {
            if (wordDialog.isShowing()) {
                wordDialog.dismissDialog();
                return true;
            }
        }
        return false;
    }


    /**
     * Downloads on the IO scheduler and parses the SRT text inside flatMap. The result comes back
     * on the main thread, and the subscription ends when the activity is destroyed. A null URL
     * means no subtitles are loaded, so modes stays null.
     */
    private void loadSubtitles(String subtitleUrl) {
        if (subtitleUrl == null) {
            return;
        }

        DownloadApi
                .getInstance(this)
                .download(subtitleUrl)
                .flatMap(new Func1<ResponseBody, Observable<List<SubtitleCue>>>() {
                    @Override
                    public Observable<List<SubtitleCue>> call(ResponseBody responseBody) {
                        try {
                            // A parse failure is caught and emitted as a null list instead of an
                            // error. It therefore reaches onSuccess and yields only the NONE mode,
                            // and it is not retried.
                            return Observable.just(SrtParser.parse(responseBody.byteStream()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.just(null);
                        }
                    }
                })
                .retry(3L)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<List<SubtitleCue>>() {
                    @Override
                    public void onSuccess(List<SubtitleCue> subtitles) {
                        setSubtitleModes(subtitles);
                        //更新字幕数据
                        subtitleData = new SubtitleData(subtitles);

                        //可选的字幕模式中是否有英文
                        boolean hasEn = modes != null && modes.length >= 2;
                        //可选的字幕模式中是否有中文
                        boolean hasCn = modes != null && modes.length == 3;
                        subtitleAdapter.setShowFlags(hasEn, hasCn);
                        subtitleAdapter.setData(subtitles); // 设置字幕
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // The message is shown only when handleCommonException returns true.
                        if (handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    //点击字幕播放
    private void seekToSubtitle(int pos) {
        // Jumps the list to the tapped row immediately, then seeks the player to that cue's start.
        SubtitleCue subtitle = subtitleAdapter.getItem(pos);
        scrollToSubtitle(pos, true);
        mediaPlayer.seek(subtitle.startTime);
    }

    /**
     * An ended or idle player is reloaded through playVideo instead of being resumed. A playing
     * player pauses, and any other state resumes.
     */
    private void togglePlayPause() {
        if (mediaPlayer.isEnded() || mediaPlayer.isIdling()) {
            playVideo();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.resume();
        }
    }

    //控制条上一句下一句
    private void seekSentence(boolean isNext) {
        if (subtitleData == null)
            return;
        List<SubtitleCue> subtitles = new ArrayList<>(subtitleData.getAllSubtitle());
        if (subtitles == null || subtitles.isEmpty())
            return;

        final long playbackTime = mediaPlayer.getPosition();
        SubtitleCue cue = subtitleData.get(playbackTime);
        if (cue != null) {
            seekToNeighborSubtitle(subtitles, cue, isNext);
        } else {
            for (SubtitleCue subtitle : subtitles) {
                if (subtitle.startTime > playbackTime) {
                    seekToNeighborSubtitle(subtitles, subtitle, isNext);
                    break;
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void changeSpeed() {
        // Example: index 2 becomes (2+1)%3 = 0, which is speed 1.0. The "%.01fx" format shows 1.2
        // as "1.2x".
        speedIndex = (speedIndex + 1) % SPEED_OPTIONS.length;
        float speed = SPEED_OPTIONS[speedIndex];
        speedText.setText(String.format("%.01fx", speed));
        mediaPlayer.setPlaybackSpeed(speed);
    }

    private void switchSubtitleMode() {
        // With no modes, or only NONE, there is nothing to switch to, so a missing-subtitles toast
        // is shown instead.
        if (modes == null || modes.length == 1) {
            showToast("该视频字幕缺失");
            return;
        }

        int modeCount = modes.length;
        Mode desired = null;
        // Advances to the mode after the current one and wraps, so ALL → EN → NONE → ALL. If
        // subtitleMode is not in modes, nothing changes.
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].mode == subtitleMode) {
                desired = modes[(i+1) % modeCount];
                break;
            }
        }

        if (desired != null) {
            applySubtitleMode(desired);
        }
    }

    /**
     * The fullscreen delegate calls this with large equal to the fullscreen state. The curtain and
     * the subtitle overlay are visible only in the large layout.
     */
    private void switchLayout(boolean large) {
        dismissWordDialog();

        int visibility = large ? View.VISIBLE : View.INVISIBLE;
        // onCreate requests non-fullscreen before curtainView and controller are assigned. These
        // null checks cover that call if the delegate reports the change right away.
        if (curtainView != null) {
            curtainView.setVisibility(visibility);
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(visibility);
        }

        if (controller != null) {
            ViewGroup parent = large ? largeContainer : smallContainer;
            // The video container is removed from both parents before it is added to the target. A
            // view that still has a parent cannot be added to another ViewGroup.
            largeContainer.removeAllViews();
            smallContainer.removeAllViews();

            largeContainer.setVisibility(large ? View.VISIBLE : View.GONE);
            smallContainer.setVisibility(large ? View.GONE : View.VISIBLE);

            parent.addView(videoContainer);
            controller.setLayoutLarge(large);
        }
    }

    /**
     * Chooses the available modes: ALL, EN, NONE when at least one cue has a non-empty
     * translation; EN, NONE for English-only cues; and only NONE for a null or empty list. It then
     * passes them to the controller and applies the first one.
     */
    private void setSubtitleModes(List<SubtitleCue> subtitles) {
        if (subtitles == null || subtitles.isEmpty()) {
            modes = new Mode[] { Mode.NONE };
        } else {
            boolean hasCn = false;
            for (SubtitleCue subtitle : subtitles) {
                if (!TextUtils.isEmpty(subtitle.translation)) {
                    hasCn = true;
                    break;
                }
            }

            if (hasCn) { // 有中文翻译
                modes = new Mode[] {Mode.ALL, Mode.EN, Mode.NONE};
            } else { // 纯英文字幕
                modes = new Mode[] {Mode.EN, Mode.NONE};
            }
        }

        controller.setModes(modes);
        applySubtitleMode(modes[0]);
    }

    /**
     * Returns true when the time falls within the selected cue's [start, end) range, or before the
     * first cue starts. updateSubtitleAt then skips its work. Example: for a selected cue from
     * 5000 to 7000, 6999 is true and 7000 is not.
     */
    private boolean isTimeInCurrentSubtitle(long time) {
        int pos = subtitleAdapter.getSelectedIndex();
        SubtitleCue cue = subtitleAdapter.getItem(pos);
        if (cue != null && time >= cue.startTime && time < cue.endTime) {
            return true;
        }
        if (subtitleData != null) {
            List<SubtitleCue> subtitles = new ArrayList<>(subtitleData.getAllSubtitle());
            if (subtitles != null && !subtitles.isEmpty()) {
                cue = subtitles.get(0);
                if (cue != null && time < cue.startTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when the row is already selected. Otherwise it updates the selection, then
     * either jumps to the row or scrolls smoothly to it.
     */
    private void scrollToSubtitle(int pos, boolean immediate) {
        if (subtitleAdapter.getSelectedIndex() == pos) {
            return; // do nothing when pos not changed
        }

        logDebug("notify pos: " + pos);
        subtitleAdapter.setSelectedIndex(pos); // only update selection view

        final LinearLayoutManager mgr = (LinearLayoutManager) subtitleRecyclerView.getLayoutManager();
        int first = mgr.findFirstVisibleItemPosition();
        int last = mgr.findLastVisibleItemPosition();

        if (immediate) {
            layoutManager.scrollToPosition(pos);
        } else if (!isUserScrolling && pos >= first && pos <= ++last) {
            smoothScroller.setTargetPosition(pos);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Converts a cue to an adapter position with sentenceIndex - 1, so sentence indexes are
     * treated as 1-based. The cast requires every cue to be a SubtitleSentence.
     */
    private void scrollToTime(long time, SubtitleCue cue, boolean immediate) {
        if (cue != null) {
            scrollToSubtitle(((SubtitleSentence) cue).sentenceIndex - 1, immediate);
        } else {
            List<SubtitleCue> subtitles = new ArrayList<>(subtitleData.getAllSubtitle());
            if (subtitles == null || subtitles.isEmpty()) {
                return;
            }

            // In a gap between cues, selects the row before the next upcoming cue. Example: if the
            // upcoming cue has sentenceIndex 4, position 2 is selected, which is the cue that just
            // ended.
            for (SubtitleCue subtitle : subtitles) {
                if (subtitle.startTime > time) {
                    scrollToSubtitle(((SubtitleSentence) subtitle).sentenceIndex - 2, immediate);
                    break;
                }
            }
        }
    }


    /**
     * Does nothing without a URL. The playback is cached in package directory 8, under a file name
     * that is the MD5 of the topic's videoKey. topicInfo is non-null here, because videoUrl is
     * only set from it.
     */
    private void playVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        AudioRequest req = new AudioRequest.AudioRequestBuilder()
                .setUrl(videoUrl)
                .cacheFile(StorageUtils.getPackageDir(this, 8),
                        Md5Util.md5(topicInfo.videoKey))
                .build();
        mediaPlayer.setItem(req);
    }

    /**
     * Shows the word panel. If the video was playing, it pauses and marks playback to resume when
     * the panel closes.
     */
    private void onWordSelected(String word) {
        wordDialog.showWord(word);
        if (mediaPlayer.isPlaying()) {
            resumeAfterDialog = true;
            togglePlay();
        }
    }

    /**
     * Finds the anchor with indexOf and clamps the target to [0, size-1]. Example: with 5 cues and
     * the last one playing, next gives 5, which clamps to 4, so the same cue restarts. An anchor
     * that is not found gives -1, and both directions then land on row 0.
     */
    private void seekToNeighborSubtitle(List<SubtitleCue> subtitles, SubtitleCue cue, boolean isNext) {
        if (subtitles == null || subtitles.isEmpty())
            return;

        int pos = subtitles.indexOf(cue);
        int target = isNext ? (pos + 1) : (pos - 1);
        if (target < 0) {
            target = 0;
        } else if (target >= subtitles.size()) {
            target = subtitles.size() - 1;
        }

        scrollToSubtitle(target, true);
        mediaPlayer.seek(subtitles.get(target).startTime);
    }

    /**
     * Applies one mode to the mode icon, the list row flags, the overlay languages and the
     * controller. notifyDataSetChanged rebinds the visible rows so they pick up the new flags.
     */
    private void applySubtitleMode(Mode mode) {
        subtitleMode = mode.mode;
        if (mode == Mode.ALL) {
            subtitleModeIcon.setImageResource(R.drawable.icon_grammy_subtitle_both);
            subtitleAdapter.setShowFlags(true, true);
            subtitleView.setCnVisibility(true);
            subtitleView.setEnVisibility(true);
        } else if (mode == Mode.EN) {
            subtitleModeIcon.setImageResource(R.drawable.icon_grammy_subtitle_en);
            subtitleAdapter.setShowFlags(true, false);
            subtitleView.setCnVisibility(false);
            subtitleView.setEnVisibility(true);
        } else {
            subtitleModeIcon.setImageResource(R.drawable.icon_grammy_subtitle_neither);
            subtitleAdapter.setShowFlags(false, false);
            subtitleView.setCnVisibility(false);
            subtitleView.setEnVisibility(false);
        }
        subtitleAdapter.notifyDataSetChanged();
        controller.setSubtitleMode(mode.mode);
    }

    /**
     * Sends the Grammy_VideoNext analytics event with the bundle name and the topic name.
     */
    private void trackNextClick(String bundleTitle, String topicTitle){
        EventBuilder builder = EventTracker.getInstance().newEvent("Grammy_VideoNext");
        builder.put("bundle_name", bundleTitle);
        builder.put("topic_name", topicTitle);
        builder.send();
    }

    /**
     * Clamps negative times to 0. The overlay is re-rendered only when a cue covers the time, so
     * in a gap it keeps the last cue. Controller seeks pass immediate=true, and the player's
     * onSeek callback passes false.
     */
    private void updateSubtitleAt(long time, boolean immediate) {
        if (time < 0) {
            time = 0;
        }
        if (isTimeInCurrentSubtitle(time)) {
            return;
        }

        if (subtitleData != null) {
            SubtitleCue cue = subtitleData.get(time);

            if (cue != null && subtitleView != null) {
                subtitleView.render(cue);
            }
            scrollToTime(time, cue, immediate);
        }
    }

    public void togglePlay() {
        togglePlayPause();
    }

    @Override
    public void onBackPressed() {
        if (sideDrawer.isFullscreen()) {
            sideDrawer.requestFullscreen(false);
        } else if (dismissWordDialog()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    // ViewClickListener
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Next step opens the word list even when topicInfo is null. The analytics event is sent
        // only when topicInfo is present.
        switch (view.getId()) {
            case R.id.grammy_cb_video_play:
                togglePlay();
                break;
            case R.id.grammy_tv_video_speed:
                changeSpeed();
                break;
            case R.id.grammy_iv_pre_sentence:
                seekSentence(false);
                break;
            case R.id.grammy_iv_next_sentence:
                seekSentence(true);
                break;
            case R.id.grammy_iv_video_subtitle_mode:
                switchSubtitleMode();
                break;
            case R.id.grammy_next_step: // 下一步
                if(topicInfo != null){
                    trackNextClick(ProgressDispatchActivity.bundleTitle, topicInfo.title);
                }
                startActivity(GrammyWordListActivity.createIntent(this, topicInfo, isFromDispatch));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subtitle = null;
        Intent intent = getIntent();
        if(intent != null){
            topicInfo = intent.getParcelableExtra("extra_topic_info");
            isFromDispatch = intent.getBooleanExtra("extra_is_from_dispatch",true);
            if(topicInfo!=null){
                videoUrl = topicInfo.videoMp4;
                subtitle = topicInfo.subtitle;
            }
        }
        setContentView(R.layout.activity_grammy_video);
        View videoTabView = findViewById(R.id.grammy_tv_tab_video);
        videoTabView.setSelected(true);

        mediaPlayer = MediaPlayerFactory.create(this);

        VideoView videoView = findViewById(R.id.video_view);
        mediaPlayer.setVideoView(videoView);

        playCheckBox = findViewById(R.id.grammy_cb_video_play);
        playCheckBox.setOnClickListener(this);

        speedText = findViewById(R.id.grammy_tv_video_speed);
        speedText.setOnClickListener(this);

        // The starting label matches SPEED_OPTIONS[0], which keeps it consistent with speedIndex
        // 0.
        speedText.setText(String.format("%.01fx", 1.0f));

        findViewById(R.id.grammy_iv_pre_sentence).setOnClickListener(this);
        findViewById(R.id.grammy_iv_next_sentence).setOnClickListener(this);

        subtitleModeIcon = findViewById(R.id.grammy_iv_video_subtitle_mode);
        subtitleModeIcon.setOnClickListener(this);

        findViewById(R.id.grammy_next_step).setOnClickListener(this);

        smallContainer = findViewById(R.id.container_video_small);
        largeContainer = findViewById(R.id.container_video_large);
        videoContainer = findViewById(R.id.container_video);

        subtitleView = findViewById(R.id.subtitle_view);
        // The overlay stays hidden until a subtitle mode is applied after loading.
        subtitleView.setCnVisibility(false);
        subtitleView.setEnVisibility(false);

        findViewById(R.id.grammy_iv_close_page).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sideDrawer = new FullScreenDelegate(this) {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                switchLayout(fullscreen);
            }
        };
        // Starts in the small layout.
        sideDrawer.requestFullscreen(false);

        controller = new PlaybackTicker(this);
        controller.setListener(new PlaybackTicker.Listener() {
            @Override
            public void onTogglePlay(boolean isPlaying) {
                togglePlay();
            }

            @Override
            public void onSeekTo(long pos) {
                mediaPlayer.seek(pos);
                updateSubtitleAt(pos, true);
            }

            @Override
            public void onModeChanged(Mode mode) {
                applySubtitleMode(mode);
            }

            @Override
            public void onFullScreenToggle(boolean isOpen) {
                sideDrawer.requestFullscreen(isOpen);
            }
        });
        // The controller is registered with the player as an analytics listener.
        mediaPlayer.addAnalyticsListener(controller);

        curtainView = findViewById(R.id.curtain_view);
        curtainView.setCallback(new CurtainView.Callback() {
            @Override
            public void onRetryClicked() {
                playVideo();
            }
        });

        // Keeps the play checkbox in step with the player and shows loading or failure on the
        // curtain. On completion it leaves fullscreen, and on a seek it updates the subtitles
        // without jumping the list.
        mediaPlayer.addCallback(new MediaSourceListener() {
            @Override
            public void onBuffering(boolean buffering) {
                curtainView.showLoading(buffering);
            }

            @Override
            public void onError(Throwable error) {
                curtainView.showFailure();
            }

            @Override
            public void onPause(AudioRequest request) {
                playCheckBox.setChecked(false);
            }

            @Override
            public void onComplete(AudioRequest req) {
                playCheckBox.setChecked(false);
                sideDrawer.requestFullscreen(false);
            }

            @Override
            public void onPlay(AudioRequest req) {
                playCheckBox.setChecked(true);
            }

            @Override
            public void onSeek(long pos, long duration) {
                updateSubtitleAt(pos, false);
            }
        });

        subtitleRecyclerView = findViewById(R.id.grammy_container_subtitle);
        subtitleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Also true while settling, which includes the app's own smooth scrolls.
                isUserScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
        layoutManager = new LinearLayoutManager(this);
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Sets the smooth-scroll speed to 0.2 ms per pixel. Snapping to the start puts the
                // target row at the top of the list.
                return 0.2f;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        subtitleRecyclerView.setLayoutManager(layoutManager);
        subtitleRecyclerView.setItemViewCacheSize(4);

        wordDialog = new WordDialogHelper(this);
        wordDialog.setDismissListener(new FloatPanel.StateListener() {

            @Override
            public void onPanelDismissed(FloatPanel<?> dialog) {
                // Resumes only when the dialog itself paused playback and the video is not already
                // playing. The flag is then cleared, and row highlighting continues.
                if (resumeAfterDialog && !mediaPlayer.isPlaying()) {
                    togglePlay();
                }
                resumeAfterDialog = false;
                subtitleAdapter.resumeHighlight();
            }

            @Override
            public void onPanelStateChanged(FloatPanel<?> dialog, WindowAttribute windowAttribute) {
            }
        });

        subtitleAdapter = new SubtitleAdapter(this);
        subtitleAdapter.setListener(new SubtitleAdapter.Listener() {
            @Override
            public void onItemClick(int pos) {
                // Closes any open word panel before seeking to the tapped sentence.
                dismissWordDialog();
                seekToSubtitle(pos);
            }

            @Override
            public void onWordSelected(WordSelectionView v, String word) {
                GrammyVideoActivity.this.onWordSelected(word);
            }
        });
        subtitleRecyclerView.setAdapter(subtitleAdapter);
        // Subtitles load in the background while playback is requested. All callbacks are already
        // registered at this point, so early player events are handled.
        loadSubtitles(subtitle);
        playWithNetworkCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        // The screen is kept on only while the activity is in the foreground. Pausing the activity
        // also pauses the video.
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean shouldResetDuration() {
        return true;
    }
}
