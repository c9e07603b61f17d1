/*
 * Runs a role-play learning screen: a list of dialogue lines in a RecyclerView above a video
 * player, plus a speech engine service for recording and grading the user's lines. The presenter
 * calls in to play a line's video section, record the user reading a main-role line, replay that
 * recording in sync with the video, and show the graded sentence with wrong words highlighted.
 * Each position in a request indexes pageData.items, and a row is changed by mutating its item and
 * then calling notifyItemRangeChanged for that one position. bindPageData must run before the
 * methods that read pageData, and release unbinds the service at the end.
 */
package com.solvilix.biz.role.play.study.learning.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.DurationFormatter;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.study.character.RolePlayCharacterSelectActivity;
import com.solvilix.biz.role.play.study.learning.adapter.data.MainRoleData;
import com.solvilix.biz.role.play.study.learning.civew.LearningRecyclerView;
import com.solvilix.biz.role.play.study.result.RolePlayResultActivity;
import com.solvilix.speak.misc.cview.WordSelectionView;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.media.PlayerCallback;
import com.solvilix.tools.media.widget.controller.ControllerView;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;
import com.solvilix.tools.se.EngineError;
import com.solvilix.tools.se.EngineResult;
import com.solvilix.tools.se.EngineTask;
import com.solvilix.tools.se.service.SpeechEngineAdapter;
import com.solvilix.tools.se.service.SpeechEngineCallback;
import com.solvilix.tools.se.service.SpeechEngineService;
import player.PlayerController;
import adapter.LearningAdapter;
import adapter.ListItemData;
import adapter.RoleDataHelper;
import items.CharacterItem;
import adapter.ListItem;
import items.LoadingItem;
import items.SelectableItem;
import dialog.DialogFactory;
import decoration.ItemSpacingDecoration;
import progress.ProgressInfo;
import scroll.LearningScroller;
import presenter.LearningPresenter;
import wordsearch.SpeechSearcher;

/**
 * Every callback into the presenter checks getPresenter() for null first, so events that arrive
 * while no presenter is attached are dropped.
 */
public class RolePlayLearningViewImpl extends SBMvpView<LearningPresenter> implements RolePlayLearningView, View.OnClickListener {

    /**
     * Bound to the activity through Glide.with, and used only to load the cover and the avatar in
     * bindPageData.
     */
    private com.bumptech.glide.RequestManager requestManager;

    private LearningRecyclerView recyclerView;
    private LearningAdapter adapter;
    /**
     * Null until bindPageData runs, so playItem, recording, grading, resetState and
     * updateVideoSource all depend on that call having happened first.
     */
    private RolePlayLearningView.PageData pageData;

    private ImageView avatarView;
    private TextView nicknameView;

    private View coverContainer;
    private ImageView coverView;

    private View videoComponentContainer;
    private View relearnView;

    private WordSelectionView wordSelectionView;
    private SpeechSearcher speechSearcher;
    /**
     * Stays null until the service connection delivers it and is set back to null on disconnect,
     * which is why every use checks it first.
     */
    private SpeechEngineAdapter speechEngineAdapter;
    private MediaPlayer mediaPlayer;

    private LearningScroller scroller;
    private PlayerController playerController;
    /**
     * Set by playItem and cleared by resetState; while it is false, resetState has nothing to undo
     * and returns at once.
     */
    private boolean active = false;

    /**
     * Built once in the constructor and reused; showSaveDialog only shows or dismisses this same
     * instance.
     */
    private AlertDialog saveDialog;

    public RolePlayLearningViewImpl(Activity activity) {
        super(activity);
        requestManager = com.bumptech.glide.Glide.with(activity);

        // 绑定语音引擎服务
        activity.bindService(
                new Intent(activity, SpeechEngineService.class), serviceConnection, Activity.BIND_AUTO_CREATE);

        // 学习部分
        recyclerView = (LearningRecyclerView) activity.findViewById(R.id.item_container);
        // Zero durations make row updates appear at once, because rows are refreshed many times
        // during playback and recording.
        recyclerView.getItemAnimator().setAddDuration(0L);
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(activity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The scroller shares the layout manager given to the RecyclerView, so playItem can bring
        // the chosen position into view.
        scroller = new LearningScroller(recyclerView, layoutManager);
        adapter = new LearningAdapter<>(activity);
        recyclerView.setAdapter(adapter);
        // Scroll settle and idle events are only passed on to the presenter; this view makes no
        // decision from them.
        recyclerView.setCallback(new LearningRecyclerView.ScrollCallback() {
            @Override
            public void onItemSettled(int position) {
                if(getPresenter() != null)
                    getPresenter().onItemSettled(position);
            }

            @Override
            public void onScrollIdle() {
                if(getPresenter() != null)
                    getPresenter().onScrollIdle();
            }
        });

        avatarView = (ImageView) activity.findViewById(R.id.avatar);
        nicknameView = (TextView) activity.findViewById(R.id.nickname);

        // 视频部分
        coverContainer = activity.findViewById(R.id.container_cover);
        coverView = (ImageView) activity.findViewById(R.id.cover);

        videoComponentContainer = activity.findViewById(R.id.video_component_container);
        relearnView = activity.findViewById(R.id.relearn);

        VideoView videoView = (VideoView) activity.findViewById(R.id.video_view);
        SubtitleView subtitleView = (SubtitleView) activity.findViewById(R.id.subtitle_view);
        ControllerView controllerView = (ControllerView) activity.findViewById(R.id.controller_view);
        CurtainView curtainView = (CurtainView) activity.findViewById(R.id.curtain_view);
        // Clicks on relearn go to onClick, which compares the view against relearnView.
        relearnView.setOnClickListener(this);
        playerController = new PlayerController(activity);
        playerController.setVideoView(videoView);
        playerController.setSubtitleView(subtitleView);
        playerController.setControllerView(controllerView);
        // A retry on the curtain goes to the presenter rather than being handled here.
        curtainView.setCallback(new CurtainView.Callback() {
            @Override
            public void onRetryClicked() {
                if(getPresenter() != null)
                    getPresenter().onCurtainClicked();
            }
        });
        playerController.setCurtainView(curtainView);

        // 语音播放
        mediaPlayer = new MediaPlayer(activity);

        // 保存对话框
        saveDialog = DialogFactory.createBuilder(getActivity())
                .setTitle("保存进度")
                .setNegativeButton("返回", null)
                .setPositiveButton("保存并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(getPresenter() != null)
                            getPresenter().saveAndExit();
                    }
                })
                .create();

        // 搜索器
        speechSearcher = new SpeechSearcher(getActivity());
    }

    @Override
    public void bindPageData(PageData pageData) {
        this.pageData = pageData;
        GlideImageLoader.with(requestManager).into(coverView).load(pageData.coverUrl).start();
        GlideImageLoader.with(requestManager).into(avatarView).load(pageData.avatarUrl).circleCrop().start();
        nicknameView.setText(pageData.nickname);
        adapter.setItems(pageData.items);
        playerController.setSource(this.pageData.videoSource);
    }

    @Override
    public void showCover(boolean active) {
        coverContainer.setVisibility(active ? View.VISIBLE : View.GONE);
        videoComponentContainer.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void playItem(ItemRequest request) {
        if(request.position < 0 || request.position >= pageData.items.size())
            return;

        scroller.scrollTo(request.position);
        stopAllPlayback();
        // Any item that is not MainRoleData is cast to CharacterItem, so a playable position must
        // hold one of these two types.
        if(pageData.items.get(request.position) instanceof MainRoleData)
            handleMainRoleItem(request);
        else
            handleCharacterItem(request);
        playerController.setMode(0);
        playerController.play();
        active = true;
    }

    /**
     * Stops recorded-audio playback and pauses the video, then cancels a recording only if the
     * engine is connected and actually recording.
     */
    private void stopAllPlayback() {
        mediaPlayer.stop();
        playerController.pause();
        if(speechEngineAdapter == null)
            return;
        if(speechEngineAdapter.isRecording())
            speechEngineAdapter.cancelRecord();
    }

    /**
     * 处理主角序号项的开启
     */
    private void handleMainRoleItem(ItemRequest request) {
        final MainRoleData data = (MainRoleData) pageData.items.get(request.position);
        playerController.playSection(request.startTime, request.endTime, new PlayerController.RecordingCallback() {
            @Override
            public void onStart() {
                data.focused = true;
                RoleDataHelper.setPlayingState(data);
                adapter.notifyItemRangeChanged(request.position, 1);
            }

            @Override
            public void onComplete() {
                RoleDataHelper.resetState(data);
                adapter.notifyItemRangeChanged(request.position, 1);
            }
        });
    }

    /**
     * 处理人物序号项的开启
     */
    private void handleCharacterItem(ItemRequest request) {
        final CharacterItem item = (CharacterItem) pageData.items.get(request.position);
        playerController.playSection(request.startTime, request.endTime, new PlayerController.RecordingCallback() {
            @Override
            public void onStart() {
                item.focused = true;
                item.playing = true;
                adapter.notifyItemRangeChanged(request.position, 1);
            }

            @Override
            public void onComplete() {
                item.playing = false;
                adapter.notifyItemRangeChanged(request.position, 1);
            }
        });
    }

    @Override
    public void startRecording(RecordRequest request) {
        MainRoleData data = findMainRoleData(request.position);
        if(data == null)
            return;

        if(speechEngineAdapter != null && speechEngineAdapter.isGrading()) {
            Toast.makeText(getActivity(), "正在处理结果，请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }

        stopAllPlayback();
        playerController.playSection(request.startTime, request.endTime, new PlayerController.RecordingCallback() {
            private boolean started = false;

            @Override
            public void onStart() {
                // If the service is not connected yet, the section starts but neither recording
                // nor video playback begins.
                if(speechEngineAdapter == null)
                    return;
                speechEngineAdapter.startRecord(
                        new EngineTask(request.taskText, request.taskMode, request.taskKey),
                        new LearningSpeechEngineListener(request, data));
                playerController.play();
            }

            @Override
            public void onProgress(long progress) {
                // The row is switched to its recording state on the first progress tick only,
                // rather than being refreshed on every tick.
                if(!started) {
                    started = true;
                    RoleDataHelper.setRecordingState(data);
                    adapter.notifyItemRangeChanged(request.position, 1);
                }
            }
        });
        playerController.playForRecording();
    }

    @Override
    public void playRecord(RecordResult result) {
        MainRoleData data = findMainRoleData(result.position);
        if(data == null)
            return;
        stopAllPlayback();

        PlaybackSource source = new PlaybackSource.Builder().path(result.audioPath).build();
        RoleDataHelper.setReplayingState(data);
        data.playProgress = 0L;
        data.durationText = DurationFormatter.format(result.audioPath);
        adapter.notifyItemRangeChanged(result.position, 1);

        playerController.setMode(1);
        playerController.playSection(result.startTime, result.endTime, null);
        mediaPlayer.prepare(source, new PlaybackListener(result, data));
        mediaPlayer.play(result.playOffset);
    }

    @Override
    public void cancelRecord() {
        if(speechEngineAdapter == null)
            return;
        speechEngineAdapter.cancelRecord();
    }

    @Override
    public void stopRecord() {
        if(speechEngineAdapter == null)
            return;
        speechEngineAdapter.stopRecord();
    }

    @Override
    public void setLoadingMore(boolean active) {
        int position = adapter.getItemCount() - 1;
        if(adapter.getItem(position) instanceof LoadingItem) {
            ((LoadingItem) adapter.getItem(position)).loading = active;
            adapter.notifyItemRangeChanged(position, 1);
        }
    }

    @Override
    public void appendItems(ListItemData itemData) {
        adapter.appendData(itemData);
    }

    @Override
    public void stopPlayback() {
        stopAllPlayback();
    }

    @Override
    public void release() {
        playerController.release();
        mediaPlayer.release();
        if(speechEngineAdapter != null)
            speechEngineAdapter.cancelRecord();
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public void searchWord(View view, String text) {
        wordSelectionView = (WordSelectionView) view;
        speechSearcher.search(text);
    }

    @Override
    public void dismissSearch() {
        if(speechSearcher.isShowing())
            speechSearcher.dismiss();
    }

    @Override
    public void showGrade(HighlightData highlight) {
        MainRoleData data = findMainRoleData(highlight.position);
        if(data == null)
            return;

        RoleDataHelper.setResultState(data, true);
        int highlightColor = ContextCompat.getColor(getActivity(), R.color.biz_role_play_color_f56_red);
        SpannableString string = new SpannableString(highlight.sentence);
        for(HighlightRange range : highlight.ranges) {
            if(range.correct)
                continue;
            string.setSpan(
                    new ForegroundColorSpan(highlightColor), range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        data.text = string;
        data.score = highlight.score;
        adapter.notifyItemRangeChanged(highlight.position, 1);
    }

    @Override
    public void resetState() {
        if(!active)
            return;
        if(wordSelectionView != null)
            wordSelectionView.restoreText();
        if(speechSearcher.isShowing())
            speechSearcher.dismiss();
        for(ListItem item : pageData.items) {
            if(item instanceof SelectableItem)
                ((SelectableItem) item).focused = false;
        }
        active = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSaveDialog(boolean active) {
        if(active)
            saveDialog.show();
        else
            saveDialog.dismiss();
    }

    @Override
    public boolean isSaveDialogShowing() {
        return saveDialog.isShowing();
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void openResult(String userId) {
        Activity activity = getActivity();
        activity.startActivity(RolePlayResultActivity.newIntent(activity, userId));
        activity.finish();
    }

    @Override
    public void openCharacterSelect(LearningPackage lp) {
        // Same pattern as openResult: open character selection for the package, then close this
        // screen.
        Activity activity = getActivity();
        activity.startActivity(RolePlayCharacterSelectActivity.createIntent(activity, lp));
        activity.finish();
    }

    /**
     * Field initializers run before the constructor body, so this connection already exists when
     * the constructor passes it to bindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            speechEngineAdapter = SpeechEngineService.fetchSpeechEngineAdapter(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            speechEngineAdapter = null;
        }
    };

    /**
     * Returns null for an index out of range or for a row that is not main-role, and callers treat
     * null as a reason to ignore the request.
     */
    private MainRoleData findMainRoleData(int index) {
        if(index < 0 || index >= pageData.items.size())
            return null;
        if(!(pageData.items.get(index) instanceof MainRoleData))
            return null;
        return (MainRoleData) pageData.items.get(index);
    }

    @Override
    public void updateVideoSource(Uri videoSource) {
        pageData.videoSource = new PlaybackSource.Builder().url(videoSource.toString()).extra(pageData.videoSource.getExtra()).build();
        playerController.setSource(pageData.videoSource);
    }

    /**
     * 录音回调
     */
    private class LearningSpeechEngineListener extends SpeechEngineCallback {
        private RecordRequest mRecordingData;
        private MainRoleData mMainRoleData;

        public LearningSpeechEngineListener(RecordRequest request, MainRoleData data) {
            mRecordingData = request;
            mMainRoleData = data;
        }

        @Override
        public void doOnStarted() {
            playerController.play();
        }

        @Override
        public void doOnEnd(boolean showing) {
            playerController.pause();
            RoleDataHelper.resetState(mMainRoleData);
            adapter.notifyItemRangeChanged(mRecordingData.position, 1);
        }

        @Override
        public void doOnCancel() {
            playerController.pause();
            RoleDataHelper.resetState(mMainRoleData);
            adapter.notifyItemRangeChanged(mRecordingData.position, 1);
        }

        @Override
        public void doOnError(EngineError error) {
            // CODE_CANCEL_START_STILL_WORKING only shows the "still processing" toast and returns,
            // so the row keeps its recording state and the player is not paused, unlike every
            // other error.
            if(error.code == EngineError.CODE_CANCEL_START_STILL_WORKING) {
                Toast.makeText(getActivity(), "正在处理结果，请稍后...", Toast.LENGTH_SHORT).show();
                return;
            }
            playerController.pause();
            RoleDataHelper.resetState(mMainRoleData);
            adapter.notifyItemRangeChanged(mRecordingData.position, 1);
        }

        @Override
        public void doOnRecording(long runtime) {
        }

        @Override
        public void doOnGrade(EngineResult result) {
            if(getPresenter() != null)
                getPresenter().onGrade(mRecordingData.position, result);
        }
    }

    /**
     * 播放监听器
     */
    private class PlaybackListener extends PlayerCallback {
        private MainRoleData mainRoleData;
        private RecordResult recordResult;
        private ProgressInfo progressInfo = new ProgressInfo();

        public PlaybackListener(RecordResult result, MainRoleData data) {
            mainRoleData = data;
            recordResult = result;
        }

        @Override
        public void onStart(PlaybackSource source) {
            playerController.play();
        }

        @Override
        public void onComplete(PlaybackSource source) {
            // On completion the row returns to its result state with progress 0, so the graded
            // text shows again.
            RoleDataHelper.setResultState(mainRoleData, true);
            progressInfo.progress = 0;
            adapter.notifyItemRangeChanged(recordResult.position, 1, progressInfo);
        }

        @Override
        public void onProgress(long begin, long end) {
            // A tick where begin equals end is skipped, so no update is sent when there is no span
            // to report.
            if(begin == end)
                return;
            RoleDataHelper.setReplayingState(mainRoleData);
            // The cast keeps only the low 32 bits of the long, so progress values need to fit in
            // an int.
            progressInfo.progress = (int) begin;
            adapter.notifyItemRangeChanged(recordResult.position, 1, progressInfo);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // With no presenter attached the click is dropped; only relearnView is acted on.
        LearningPresenter presenter = getPresenter();
        if(presenter == null) {
            return;
        }
        if(v == relearnView) {
            presenter.relearn();
        }

    }
}
