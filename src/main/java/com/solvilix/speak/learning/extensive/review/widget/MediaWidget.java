/*
 * Runs the review screen's lesson player. It binds to a playback service, wraps the returned
 * binder in a core wrapper, and relays the core's callbacks (progress, play, pause, errors,
 * countdown) to the host listener, the controller bar, the subtitle view and the side lesson list.
 * A lesson arrives through setReviewData, a list click or the core's renderPlay; setLesson then
 * picks the audio or video layout. For video, a single background thread reads the width, height
 * and rotation, and the small container is resized on the main thread; a generation counter drops
 * results that belong to an earlier lesson. Full screen moves the one video container view between
 * a small host and a large host, and most control methods return early until the service is bound
 * and core is set.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserLessonSlim;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.databinding.FragmentExtensiveReviewBinding;
import com.solvilix.speak.databinding.LayoutExtensiveReviewVideoBinding;
import com.solvilix.speak.home.thiz.event.CountDownTickEvent;
import com.solvilix.speak.learning.extensive.core.ExtensiveCore;
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper;
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.course.KeyFlagPair;
import com.solvilix.speak.learning.extensive.crosslearning.MediaPlayEvent;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveReviewFragment;
import com.solvilix.speak.learning.extensive.review.playback.PlaybackWidget;
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.tools.media.video.curtain.CurtainView;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.video.subtitle.SubtitleData;
import com.solvilix.tools.media.video.subtitle.SubtitleView;
import com.solvilix.tools.media.widget.video.VideoView;

import app.abtest.experiments.NoopExperiment;
import app.listen.tracking.ListenTracker;
import app.listening.ListenPrefs;
import network.NetworkUtils;
import event.bus.BusUtils;
import fullscreen.FullScreenDelegate;
import listen.CellularDataRemindDialog;
import zenvovan.ViplessonPopupPrefs;
import logging.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

import tracking.EventTracker;

/**
 * 媒体播放器
 * 1、显示进度
 * 2、seek到指定的时间
 * 3、控制UI为全屏模式
 * 4、提供课程音频和视频的接口
 * 5、更新字幕模式
 * 6、暂停和播放
 */
public class MediaWidget extends ActivityWrapper {

    /**
     * 获取视频元信息的线程池
     */
    private static final ExecutorService metaExecutor = Executors.newSingleThreadExecutor(MediaWidget::newMetaThread);

    /**
     * Host callbacks; most call sites check it for null before using it.
     */
    private final ReviewWidgetListener listener;
    private final FragmentExtensiveReviewBinding binding;
    private final ExtensiveReviewViewModel viewModel;
    /**
     * Root view of the video layout; onFullscreenChange re-parents it between the small and large
     * hosts.
     */
    private final View videoContainer;
    private final VideoView videoView;
    /**
     * Overlay that showTip shows and makes clickable, and that hideTip hides again.
     */
    private final View maskView;
    private final SubtitleView subtitleView;
    private final CurtainView curtainView;
    /**
     * Receives the core's render callbacks. onServiceBound registers it, and release removes it
     * from the core and then releases it.
     */
    private final ExtensiveListenerStub listenerStub = new ReviewListenerStub();
    /**
     * Holds the full-screen state; its onFullscreenChanged override is the only path into
     * onFullscreenChange.
     */
    private final FullScreenDelegate orientationHelper;
    private final VideoControllerWidget controlWidget;
    /**
     * Volatile because the service connection callbacks assign it and many methods read it. It is
     * null before binding and after a disconnect, which is why nearly every method checks it
     * first.
     */
    private volatile ExtensiveCoreWrapper core;
    /**
     * Host in the normal layout; its height is what setContainerHeight changes.
     */
    private final ViewGroup smallVideoContainer;
    /**
     * Full-screen host, looked up by id through the activity rather than through the binding.
     */
    private final ViewGroup largeVideoContainer;
    /**
     * Read only by isReady; bindService returns early while it is true.
     */
    private boolean initialized = false;
    /**
     * While true, renderSeek ignores progress pushed by the core.
     */
    private boolean seekLocked = false;
    /**
     * 是否已经检查流量
     */
    private boolean cacheChecked = false;
    /**
     * 当前播放的lesson
     */
    private Lesson lesson;
    /**
     * 当前的字幕轨道
     */
    private SubtitleData subtitleTrack;
    /**
     * 播放速度
     */
    private float playbackSpeed = 1.0f;
    /**
     * 播放右侧课程列表
     */
    private final PlaybackWidget playbackWidget;
    /**
     * 记录视频元信息异步加载的代次，避免旧任务回写到新课程上
     */
    private final AtomicInteger loadToken = new AtomicInteger();
    /**
     * Set by setReviewData; togglePlayback does nothing until it is set and reads its profile's
     * VIP flag.
     */
    private ExtensiveReviewActivity.ReviewPayload reviewData;

    /**
     * 视频宽高，由 applyVideoMeta 在主线程回填；
     * loadToken 保证只有最新一次加载的结果会生效。
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * 连接服务
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logInfo("service connected");
            // Builds core from the binder and pushes the core's current state into the UI.
            onServiceBound(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            logInfo("service disconnected");
            // Only clears core; the control methods then become no-ops until the next connect.
            onServiceUnbound();
        }
    };

    /**
     * 对话框
     */
    private CellularDataRemindDialog audioFragment;

    /**
     * Wires three sources into this widget: the controller bar callbacks, the full-screen helper
     * and the side playback list. It registers on the event bus first so the onEventMainThread
     * handlers get events, and release unregisters it.
     */
    public MediaWidget(FragmentExtensiveReviewBinding binding,
                       BizActivity activity,
                       ExtensiveReviewFragment fragment,
                       ExtensiveReviewViewModel viewModel,
                       ReviewWidgetListener listener) {
        super(activity);
        BusUtils.register(this);
        this.listener = listener;
        this.binding = binding;
        this.viewModel = viewModel;
        smallVideoContainer = binding.containerVideoSmall;
        largeVideoContainer = (ViewGroup) findView(R.id.container_video_large);
        videoContainer = binding.containerVideo.getRoot();
        videoView = binding.containerVideo.videoView;
        maskView = binding.containerVideo.curtain;

        final LayoutExtensiveReviewVideoBinding videoBinding = binding.containerVideo;
        subtitleView = videoBinding.subtitleView;
        // Both subtitle lines stay hidden until applySubtitleMode receives a mode from the core or
        // the host.
        subtitleView.setCnVisibility(false);
        subtitleView.setEnVisibility(false);

        // The anonymous subclass routes every full-screen change, from a button or from rotation,
        // into onFullscreenChange.
        orientationHelper = new FullScreenDelegate(activity) {
            @Override
            public void onFullscreenChanged(boolean full) {
                MediaWidget.this.onFullscreenChange(full);
            }
        };

        controlWidget = new VideoControllerWidget(binding, activity);
        controlWidget.setCallback(new VideoControllerWidget.Callback() {
            @Override
            public void onPlayChanged(boolean play) {
                // The play argument is ignored: togglePlayback decides from the core's state, and
                // passing true makes it send the button tracking event.
                togglePlayPause(true);
            }

            @Override
            public void onSeekTo(long progress) {
                seekTo(progress);
            }

            @Override
            public void onModeChanged(int mode) {
                applySubtitleMode(mode);
                if (MediaWidget.this.listener != null) {
                    MediaWidget.this.listener.onSubtitleModeChanged(mode);
                }
            }

            @Override
            public void onFullScreenChanged(boolean full) {
                MediaWidget.this.setFullscreen(full);
                // Reads the current lesson field, so a lesson must have been set before the
                // full-screen button is used.
                if (lesson.hasCrossLearn) {
                    ListenTracker.getSharedInstance().trackCrossLearningClick("全屏");
                }
                EventTracker.getInstance().event("Listen_Lesson_BtnClick").property("btn_name", "全屏").send();
            }

            @Override
            public void onBack() {
                MediaWidget.this.setFullscreen(false);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates are skipped because updateProgress already drove the bar. A
                // drag only refreshes the listener, subtitle and time with user=true; the real
                // seek comes later through onSeekTo.
                if (!fromUser) {
                    return;
                }
                // The seek bar's max is passed as the total, so the controller gets back the same
                // range it shows.
                updateProgress(progress, seekBar.getMax(), true);
            }
        });

        curtainView = binding.containerVideo.curtainView;
        // The curtain gets a no-op callback.
        curtainView.setCallback(MediaWidget::doNothing);

        playbackWidget = new PlaybackWidget(activity, fragment, binding.containerPlaybackList);
        playbackWidget.setListener(new PlaybackWidget.PlaybackListener() {
            @Override
            public void onPageReset() {
                // After the list page is rebuilt, the highlighted row is restored: from the core's
                // lesson and play state when bound, otherwise from the view model's lesson.
                if (core != null) {
                    Lesson currentLesson = core.getLesson();
                    if (currentLesson != null) {
                        playbackWidget.updateLessonPlaying(currentLesson, core.isPlaying());
                        playbackWidget.selectLesson(currentLesson.id);
                    }
                } else {
                    final Lesson lesson = viewModel.getLesson().getValue();
                    if (lesson != null) {
                        playbackWidget.selectLesson(lesson.id);
                    }
                }
            }

            @Override
            public void onLessonClick(ExtensiveReviewActivity.ReviewPayload response, @NotNull UserLessonSlim userLessonSlim, @NotNull UserCourseSlim userCourseSlim) {
                // Visibility is computed from the lesson currently set on this widget: a
                // member-only lesson counts as visible only for a VIP profile or a free trial.
                // Example: memberOnly=true, not VIP, isFreeTrial=false gives false.
                boolean cansee = !lesson.memberOnly || response.profile.isVip() || lesson.isFreeTrial;
                playbackWidget.showTrialMessage(cansee);

                // Without a bound core, the clicked lesson only replaces the rendered lesson and
                // nothing starts playing.
                if (core == null) {
                    Lesson lesson = Lesson.to(userLessonSlim, userCourseSlim.coverUrl, userCourseSlim.title, userCourseSlim.memberOnly, response.profile.isVip());
                    setLesson(lesson);
                    return;
                }

                final Lesson oldLesson = core.getLesson();
                // Clicking the lesson that is already loaded toggles play and pause, and only when
                // it is visible, instead of reloading it.
                if (oldLesson != null && oldLesson.id.equals(userLessonSlim.id)) {
                    if (cansee) {
                        EventTracker.getInstance().event("Listen_Lesson_PlayingListClick")
                                .property("location", core.isPlaying() ? "暂停" : "播放")
                                .property("course_name", userCourseSlim.title).send();
                        core.toggle();
                    }
                    return;
                }

                // For a different lesson, setLesson switches the layout and notifies the listener;
                // no core call is made from this branch.
                Lesson lesson = Lesson.to(userLessonSlim, userCourseSlim.coverUrl, userCourseSlim.title, userCourseSlim.memberOnly, response.profile.isVip());
                setLesson(lesson);
                EventTracker.getInstance().event("Listen_Lesson_PlayingListClick").property("location", "播放")
                        .property("course_name", userCourseSlim.title).send();
            }
        });

    }

    /**
     * 请求播放
     */
    private void prepareAndResume() {
        // prepare must run before resume so the core plays the current lesson field and not
        // whatever it held before.
        if (core == null) {
            return;
        }
        core.prepare(lesson);
        core.resume();
    }

    /**
     * 设置当前的课程元信息
     *
     * @param current 要播放的课程
     */
    private void setLesson(Lesson current) {
        // A lesson with the same id is a no-op, so repeated renderPlay callbacks for the playing
        // lesson keep the current subtitle track and layout.
        if (lesson != null && TextUtils.equals(current.id, lesson.id)) {
            return;
        }
        // The old lesson's track is dropped; a new one comes only through setSubtitleTrack.
        subtitleTrack = null;
        if (listener != null) {
            // The listener is notified before the field changes, so during this call the lesson
            // field still holds the previous lesson.
            listener.onLessonChanged(current);
        }
        lesson = current;
        // Only the video path calls handlePlaybackRestart, which clears the subtitle view and
        // tells the listener.
        if (current.audio) {
            renderAudio();
        } else {
            renderVideo();
            handlePlaybackRestart();
        }
    }

    /**
     * 渲染音频课程，此时当前的lesson已经设置
     */
    private void renderAudio() {
        logDebug("render audio");
        // 音频没有异步的尺寸加载，提前作废掉所有视频元信息任务
        loadToken.incrementAndGet();
        // The stored size is cleared so onFullscreenChange and refreshVideoSize do not apply a
        // previous video's dimensions.
        videoWidth = 0;
        videoHeight = 0;
        // Audio lessons hide the video host entirely.
        smallVideoContainer.setVisibility(View.GONE);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
        // 音频课程退出全屏
        setFullscreen(false);
    }

    /**
     * 设置字幕模式，只更新界面，不更新core
     *
     * @param mode 当前的模式
     */
    private void applySubtitleMode(int mode) {
        // The controller is updated before the subtitle view, so the controller gets the mode even
        // when subtitleView is null.
        if (controlWidget != null) {
            controlWidget.setMode(mode);
        }
        if (subtitleView == null) {
            return;
        }
        // Modes 0 to 3 map to both, English only, Chinese only and none; any other value leaves
        // the subtitle visibility unchanged.
        switch (mode) {
            case 3: {
                // 无字幕
                subtitleView.setCnVisibility(false);
                subtitleView.setEnVisibility(false);
                break;
            }
            case 2: {
                // 中文
                subtitleView.setCnVisibility(true);
                subtitleView.setEnVisibility(false);
                break;
            }
            case 1: {
                // 英语
                subtitleView.setCnVisibility(false);
                subtitleView.setEnVisibility(true);
                break;
            }
            case 0: {
                // 双语
                subtitleView.setCnVisibility(true);
                subtitleView.setEnVisibility(true);
                break;
            }
            default:
        }
    }

    /**
     * 渲染视频课程，此时当前的lesson已经设置
     */
    private void renderVideo() {
        logDebug("render video");
        // Zeroing the size blocks onFullscreenChange and refreshVideoSize from using a previous
        // lesson's dimensions until the new metadata arrives.
        videoWidth = 0;
        videoHeight = 0;
        smallVideoContainer.setVisibility(View.VISIBLE);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
        // Starts at 16:9 and is reshaped later by applyVideoMeta.
        setDefaultHeight();
        // Attaches the view only when the core is already bound; otherwise onServiceBound attaches
        // it.
        if (core != null) {
            core.setVideoView(videoView);
        }
        loadVideoMeta();
    }

    /**
     * 恢复播放或重新播放
     */
    private void resumeOrRestart() {
        // Used by the cellular-data dialog's confirm button and by MediaPlayEvent.
        if (core == null) {
            return;
        }
        // 已经到结尾或者还在开始状态
        if (core.isEnded() || core.isIdling()) {
            // An ended or idle core needs a fresh prepare. The subtitles are cleared first so an
            // old cue does not show at position 0.
            handlePlaybackRestart();
            prepareAndResume();
        } else if (!core.isPlaying()) {
            // 否则只是暂停需要继续播放
            core.resume();
        }
    }

    /**
     * 在后台线程异步加载视频的宽高元信息
     */
    private void loadVideoMeta() {
        // The lesson is captured once so a lesson switch during the checks below cannot mix two
        // lessons' id and resource.
        final Lesson currentLesson = lesson;
        if (currentLesson == null || TextUtils.isEmpty(currentLesson.res)) {
            return;
        }
        final BizActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final String id = currentLesson.id;
        final String res = currentLesson.res;
        final String lessonId = id == null ? "" : id;
        // ApplicationContext 用于打开 file/content Uri
        final Context appContext = activity.getApplicationContext();
        // Each load takes a new generation number. Example: lesson A's task carries 5, a switch to
        // lesson B raises the counter to 6, and A's result arriving later fails the check in
        // applyVideoMeta and is dropped.
        final int token = loadToken.incrementAndGet();
        // The executor has one thread, so metadata reads run one at a time and never block the
        // main thread.
        metaExecutor.execute(() -> retrieveVideoMeta(appContext, res, activity, token, lessonId));
    }

    /**
     * 查找字幕并跳转
     *
     * @param list    字幕列表
     * @param current 当前选中的字幕
     * @param next    true 下一条
     */
    @SuppressLint("RestrictedApi")
    private void seekToAdjacentCue(List<SubtitleCue> list, SubtitleCue current, boolean next) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (core == null) {
            return;
        }
        // indexOf gives -1 when current is not in the list; next then lands on 0, and previous on
        // -2, which is clamped to 0.
        int index = list.indexOf(current);
        if (next) {
            index++;
        } else {
            index--;
        }
        // Clamping keeps the ends in place. Example: with 4 cues and current at index 3, next
        // gives 4, which becomes 3, so playback jumps back to the start of the last cue.
        if (index < 0) {
            index = 0;
        } else if (index >= list.size()) {
            index = list.size() - 1;
        }
        // The UI and subtitle are moved to the cue start before the core seek, so the display does
        // not wait for the core's next progress callback.
        updateProgress(list.get(index).startTime, core.getDuration(), true);
        seekTo(list.get(index).startTime);
    }

    /**
     * 设置容器高度
     *
     * @param height 目标高度
     */
    private void setContainerHeight(int height) {
        // Negative heights are ignored; zero is applied.
        if (height < 0) {
            return;
        }
        ViewGroup.LayoutParams lp = smallVideoContainer.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        smallVideoContainer.setLayoutParams(lp);
    }

    /**
     * 设置全屏
     *
     * @param full true 全屏
     */
    private void setFullscreen(boolean full) {
        // Only asks the helper; the UI changes happen when the helper calls back into
        // onFullscreenChange.
        orientationHelper.requestFullscreen(full);
    }

    /**
     * 根据资源的协议为 retriever 设置数据源
     */
    private static void setRetrieverSource(Context context, MediaMetadataRetriever retriever, String res) throws IOException {
        if (TextUtils.isEmpty(res)) {
            throw new IOException("empty res");
        }
        // An absolute path goes straight in, file and content URIs need a Context to resolve, and
        // anything else is opened as a URL with no extra headers.
        if (res.startsWith("/")) {
            retriever.setDataSource(res);
        } else if (res.startsWith("file://") || res.startsWith("content://")) {
            retriever.setDataSource(context, Uri.parse(res));
        } else {
            retriever.setDataSource(res, new HashMap<>());
        }
    }

    /**
     * 检查移动网络
     */
    private void checkMobileNetwork() {
        // A cached resource needs no network, so no warning is shown.
        if (core != null && core.isResourceCached()) {
            return;
        }
        // The warning only matters while something is loading or playing.
        if (!isLoading() && !isPlaying()) {
            return;
        }
        // Wi-Fi or an earlier tip, recorded in the listening prefs, suppresses the dialog.
        if (NetworkUtils.isWifiConnected() || ListenPrefs.isCellularDataTipShown(getActivity())) {
            return;
        }
        // Playback is paused before the dialog opens; confirming resumes it through
        // resumeOrRestart, and cancelling leaves it paused.
        pauseIfActive();
        showMobileDialog();
    }

    /**
     * 更新视频尺寸
     *
     * @param width        视频宽度
     * @param height       视频高度
     * @param playbackRate 播放速度
     */
    private void updateVideoSize(int width, int height, float playbackRate) {
        if (width <= 0 || height <= 0 || videoView == null) {
            return;
        }
        // The negated comparison also catches NaN, which a plain rate <= 0 test would let through.
        if (!(playbackRate > 0)) {
            playbackRate = 1.0f;
        }
        float adjustedWidth = width * playbackRate;
        if (adjustedWidth <= 0) {
            return;
        }
        // 同样的高宽比可能会得到不同的高度，取决于播放速度
        float containerWidth = getContainerWidth();
        // The height for the container's width scales with 1/rate. Example: 1920x1080 at rate 1 in
        // a 1080 px container gives 1080/1920*1080 = 607.5.
        float adjustedHeight = (float) height / adjustedWidth * containerWidth;
        // 最小高度为 16:9
        float minHeight = containerWidth * 9 / 16f;
        int containerHeight;
        int videoResize;
        // Three cases. Portrait 1080x1920 gives 1920, above 1080, so it is capped at a square with
        // mode 0. Ultra-wide 2560x1080 gives about 455.6, below the 607.5 minimum, so it becomes
        // 608 with mode 0. The 1920x1080 case, at 607.5, is not below the minimum, rounds to 608
        // and uses mode 3.
        if (adjustedHeight > containerWidth) {
            // 转化成一个正方形
            containerHeight = Math.round(containerWidth);
            videoResize = 0;
        } else if (adjustedHeight < minHeight) {
            containerHeight = Math.round(minHeight);
            videoResize = 0;
        } else {
            // 自适应
            containerHeight = Math.round(adjustedHeight);
            videoResize = 3;
        }
        setContainerHeight(containerHeight);
        videoView.setResizeMode(videoResize);
    }

    /**
     * 非全屏时按视频尺寸刷新容器
     */
    private void refreshVideoSize() {
        if (videoView == null) {
            return;
        }
        // Nothing is done until applyVideoMeta has stored a positive size.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // Full screen keeps the size chosen by onFullscreenChange, so the small-container maths is
        // skipped.
        if (orientationHelper.isFullscreen()) {
            return;
        }
        updateVideoSize(videoWidth, videoHeight, playbackSpeed);
        videoView.setVideoSize(videoWidth, videoHeight, playbackSpeed);
    }

    /**
     * 设置默认的高度
     */
    private void setDefaultHeight() {
        // Example: a 1080 px width gives round(607.5) = 608.
        int containerWidth = getContainerWidth();
        // 16:9 的宽高比
        setContainerHeight(Math.round(containerWidth * 9 / 16f));
    }

    /**
     * 显示网络提示框
     */
    private void showMobileDialog() {
        // A dialog that is already showing is not added twice.
        if (audioFragment != null && audioFragment.isAdded()) {
            return;
        }
        // The existing instance is shown again; its listener was attached when it was created.
        if (audioFragment != null) {
            audioFragment.show(getActivity().getSupportFragmentManager(), null);
            return;
        }
        audioFragment = new CellularDataRemindDialog();
        audioFragment.setListener(new CellularDataRemindDialog.CellularDataListener() {
            @Override
            public void onConfirm() {
                resumeOrRestart();
            }

            @Override
            public void onCancel() {

            }
        });
        audioFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    private void logDebug(String msg) {
        Logger.debug("MediaWidget", msg);
    }

    /**
     * 找到当前播放的时间点对应的字幕
     *
     * @return null 未找到对应的字幕
     */
    @SuppressLint("RestrictedApi")
    @Nullable
    private SubtitleCue findCurrentSubtitle() {
        // Returns the cue under the current position. If the position falls in a gap, it returns
        // the first cue that starts after it, and null when the position is past every cue start.
        // Example: cues start at 0 and 3000 and the first ends at 2000; position 2500 returns the
        // cue at 3000.
        if (core == null) {
            return null;
        }
        // A local copy so a concurrent setSubtitleTrack cannot swap the track during the lookup.
        final SubtitleData track = subtitleTrack;
        if (track == null) {
            return null;
        }
        List<SubtitleCue> list = track.getCues();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // 当前时间
        long position = core.getPosition();
        // 找到当前的
        SubtitleCue now = track.findCue(position);
        if (now != null) {
            return now;
        }
        // 未找到，选择第一个开始时间大于当前时间的
        for (SubtitleCue current : list) {
            if (current.startTime > position) {
                return current;
            }
        }
        return null;
    }

    private void logError(String msg, Throwable t) {
        Logger.error("MediaWidget", msg, t);
    }

    private int getContainerWidth() {
        // 优先常规尺寸
        int width = smallVideoContainer.getWidth();
        if (width > 0) {
            return width;
        }
        // 有可能小窗口还没有布局完毕
        ViewParent parent = smallVideoContainer.getParent();
        if (parent instanceof View) {
            width = ((View) parent).getWidth();
            if (width > 0) {
                return width;
            }
        }
        // 最后使用屏幕宽度
        return getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 服务连接后初始化播放核心
     *
     * @param service 远程连接的服务
     */
    @SuppressLint("DefaultLocale")
    private void onServiceBound(final IBinder service) {
        // The wrapper sends RemoteExceptions to logRemoteError, so remote failures are logged.
        core = new ExtensiveCoreWrapper(ExtensiveCore.Stub.asInterface(service)) {
            @Override
            protected void onRemoteError(RemoteException e) {
                logRemoteError(e);
            }
        };
        if (listener != null) {
            // The lesson field is read here and dereferenced just below, so a lesson has to be set
            // before the service connects.
            listener.onLessonPrepare(lesson);
        }
        // The stub is registered before the state is read, so changes made after this sync still
        // reach the UI.
        core.addListener(listenerStub);
        if (!lesson.audio) {
            core.setVideoView(videoView);
        }
        // 更新字幕模式
        applySubtitleMode(core.getSubtitleMode());
        if (listener != null) {
            listener.onRepeatModeChanged(core.isRepeatModeEnable());
        }
        float speed = core.getSpeed();
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
        // The starting play state is pushed to both the controller and the listener, so a service
        // that is already playing shows as playing.
        if (core.isPlaying()) {
            controlWidget.onPlaying();
            listener.onPlay();
        } else {
            controlWidget.onPaused();
            listener.onPause();
        }
    }

    /**
     * 服务已经断开，将自身的服务置空
     */
    private void onServiceUnbound() {
        core = null;
    }

    /**
     * 服务出错
     *
     * @param error   错误码
     * @param message 错误消息
     */
    private void handleError(int error, String message) {
        // Only the UI is switched to paused and the message is shown as a toast; the core's state
        // is not touched here.
        logInfo("listener error, code: " + error + " msg: " + message);
        if (listener != null) {
            listener.onPause();
        }
        if (controlWidget != null) {
            controlWidget.onPaused();
        }
        showToastText(message);
    }

    /**
     * 处理播放回到0的事件
     */
    private void handlePlaybackRestart() {
        // Clears stale cues and tells the listener that playback went back to zero. Called on a
        // video lesson switch, on a restart from ended or idle, and near the end in repeat mode.
        logDebug("handlePlaybackRestart");
        if (subtitleView != null) {
            subtitleView.clear();
        }
        if (listener != null) {
            listener.onPlaybackRestart();
        }
    }

    private void logRemoteError(RemoteException e) {
        logError("remote error, ", e);
    }

    /**
     * 全屏切换，只处理 UI 和 control 层可处理的部分
     *
     * @param fullscreen true 全屏
     */
    private void onFullscreenChange(boolean fullscreen) {
        if (listener != null) {
            listener.onFullscreenChanged(fullscreen);
        }
        // The curtain and subtitles are shown only in full screen; INVISIBLE keeps their layout
        // space in the small view.
        int visibility = fullscreen ? View.VISIBLE : View.INVISIBLE;
        if (curtainView != null) {
            curtainView.setVisibility(visibility);
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(visibility);
        }
        if (controlWidget != null) {
            ViewGroup target = fullscreen ? largeVideoContainer : smallVideoContainer;
            // Both hosts are emptied before the add, because Android throws when a view that still
            // has a parent is added to another group.
            largeVideoContainer.removeAllViews();
            smallVideoContainer.removeAllViews();
            target.addView(videoContainer);
            controlWidget.setFullScreen(fullscreen);
        }
        // Resizing waits until the metadata has provided a positive size.
        if (videoView != null && videoWidth > 0 && videoHeight > 0) {
            if (fullscreen) {
                // Full screen uses resize mode 0 with the raw size, with no container maths.
                videoView.setResizeMode(0);
                videoView.setVideoSize(videoWidth, videoHeight, playbackSpeed);
            } else {
                // The small-view recalculation is posted so it runs after the container has been
                // put back in the small host.
                smallVideoContainer.post(this::refreshVideoSize);
            }
        }
    }

    private void logInfo(String msg) {
        Logger.info("MediaWidget", msg);
    }

    private static void doNothing() {

    }

    /**
     * 切到主线程回填视频尺寸，携带代次校验及失活校验，避免回写到已切换的课程或已销毁的页面
     *
     * @param expectToken loadToken 快照，与当前不一致说明课程已切换，直接丢弃
     */
    private void applyVideoMeta(int expectToken, String lessonId, BizActivity activity, int width, int height) {
        // The first check drops results from superseded loads, because each new load or an audio
        // render bumps the counter.
        if (loadToken.get() != expectToken) {
            return;
        }
        // The id check also drops a result once the lesson field no longer matches the lesson that
        // started the load.
        if (lesson == null || !TextUtils.equals(lesson.id, lessonId)) {
            return;
        }
        // No view work is done for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        // The stored size is applied at speed 1.0.
        playbackSpeed = 1.0f;
        if (videoView == null) {
            return;
        }
        if (orientationHelper.isFullscreen()) {
            // 全屏下尺寸已由全屏切换定型，不按原始比例重算
            videoView.setResizeMode(0);
        } else {
            updateVideoSize(width, height, playbackSpeed);
        }
        videoView.setVideoSize(width, height, playbackSpeed);
    }

    /**
     * 在后台线程中读取视频元信息，读取完毕后再切到主线程
     */
    private void retrieveVideoMeta(Context context, String res, BizActivity activity, int token, String lessonId) {
        // Runs on the metadata thread; null means the resource could not be read.
        int[] size = readVideoSize(context, res);
        if (size == null) {
            return;
        }
        int width = size[0];
        int height = size[1];
        // Checks the size again before posting, so only positive sizes reach the UI thread.
        if (width <= 0 || height <= 0) {
            return;
        }
        // All view and field updates happen on the UI thread; the token, lesson id and activity
        // travel with the result for the checks in applyVideoMeta.
        activity.runOnUiThread(() -> applyVideoMeta(token, lessonId, activity, width, height));
    }

    /**
     * 新建低优先级的元信息线程
     */
    private static Thread newMetaThread(Runnable r) {
        // The fixed name helps identify the thread. MIN_PRIORITY + 3 is 4, one below normal
        // priority 5.
        Thread t = new Thread(r, "extensive-review-video-meta");
        t.setPriority(Thread.MIN_PRIORITY + 3);
        return t;
    }

    /**
     * 从资源解析视频的尺寸，并按旋转角度交换宽高
     *
     * @return [宽, 高]，解析失败返回 null
     */
    private static int[] readVideoSize(Context context, String res) {
        // The retriever is released in the finally block on every path, including early returns
        // and exceptions.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setRetrieverSource(context, retriever, res);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing width or height means no usable video track, so the result is null.
            if (width == null || height == null) {
                return null;
            }
            // Non-numeric values throw NumberFormatException, which the RuntimeException catch
            // below turns into null.
            int videoWidth = Integer.parseInt(width);
            int videoHeight = Integer.parseInt(height);
            if (videoWidth <= 0 || videoHeight <= 0) {
                return null;
            }
            if (rotation != null) {
                try {
                    // The angle is normalised first. Example: -90 % 360 is -90 and becomes 270;
                    // 450 becomes 90. Either one swaps the sides, so 1920x1080 at 90 degrees
                    // returns [1080, 1920].
                    int rotationDegree = Integer.parseInt(rotation);
                    // 规整角度，视频旋转90度意味着宽高互换
                    rotationDegree %= 360;
                    if (rotationDegree < 0) {
                        rotationDegree += 360;
                    }
                    if (rotationDegree == 90 || rotationDegree == 270) {
                        int temp = videoWidth;
                        videoWidth = videoHeight;
                        videoHeight = temp;
                    }
                } catch (NumberFormatException ignored) {
                    // 角度无法解析时按 0 处理
                }
            }
            return new int[]{videoWidth, videoHeight};
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            try {
                // A failed release is ignored so it cannot replace the result already returned.
                retriever.release();
            } catch (Exception ignored) {
                // 释放失败可忽略
            }
        }
    }

    // 视频外部事件 ↓

    /**
     * 同步当前进度条
     */
    public void refreshProgress() {
        // Re-reads position and duration from the core and marks the update as a user action.
        if (core != null) {
            updateProgress(core.getPosition(), core.getDuration(), true);
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // Buffering is cleared first so the host's loading state does not outlive the widget.
        if (listener != null) {
            listener.onBufferingChanged(false);
        }
        listenerStub.release();
        // The listener and surface are detached from the core before the view is released, so no
        // frames or callbacks target a released view.
        if (core != null) {
            core.removeListener(listenerStub);
            core.setSurface(null);
        }
        if (videoView != null) {
            videoView.release();
        }
        if (core != null) {
            // Unbinding is done only when a core exists; core itself is left as it is.
            unbindService(serviceConnection);
        }
        BusUtils.unregister(this);
    }

    /**
     * 设置字幕轨道，音频或视频
     *
     * @param track 当前的字幕轨道，空不显示字幕
     * @param modes 支持的模式
     * @param now   当前的模式
     */
    public void setSubtitleTrack(SubtitleData track, Mode[] modes, Mode now) {
        // now is dereferenced, so callers must pass a mode even when the track is null.
        subtitleTrack = track;
        if (controlWidget != null) {
            controlWidget.setModes(modes);
        }
        applySubtitleMode(now.mode);
    }

    /**
     * 播放其他时间
     *
     * @param progress 指定的进度
     */
    public void seekTo(long progress) {
        if (core == null) {
            return;
        }
        // Only forwards the seek; the progress UI moves when the core reports back through
        // renderSeek.
        core.seek(progress);
    }

    /**
     * 设置播放速度
     *
     * @param speed 播放的速度
     */
    public void setPlaybackSpeed(float speed) {
        if (core != null) {
            core.setSpeed(speed);
        }
    }

    /**
     * 设置当前的字幕模式
     *
     * @param mode 当前的模式
     */
    public void setSubtitleMode(int mode) {
        // Unlike applySubtitleMode, this also stores the mode in the core; the host listener is
        // not notified.
        if (core != null) {
            core.setSubtitleMode(mode);
        }
        applySubtitleMode(mode);
    }

    /**
     * 切换播放和暂停
     */
    public void togglePlayPause(boolean toast) {
        togglePlayback(toast);
    }

    /**
     * 更新视频的进度
     *
     * @param progress 指定的进度
     * @param total    当前的总进度
     * @param user     是否是用户操作
     */
    @SuppressLint("RestrictedApi")
    public void updateProgress(long progress, long total, boolean user) {
        // Negative values are clamped to 0 before reaching the listener, subtitles or controller.
        if (progress < 0) {
            progress = 0;
        }
        if (total < 0) {
            total = 0;
        }
        if (listener != null) {
            long seek = progress;
            listener.onProgressChanged2(seek, total, user);
        }
        if (subtitleTrack != null && subtitleView != null) {
            // When no cue covers the position, the previous cue stays on screen.
            SubtitleCue cue = subtitleTrack.findCue(progress);
            if (cue != null) {
                subtitleView.setCue(cue);
            }
        }
        if (controlWidget != null) {
            controlWidget.onProgress(progress, total);
        }
    }

    /**
     * 显示提示
     */
    public void showTip() {
        // Showing the mask makes it clickable; a click opens a route only when the VIP popup pref
        // reports no popup.
        maskView.setVisibility(View.VISIBLE);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ViplessonPopupPrefs.INSTANCE.isNoPopup(getActivity())) {
                    NativeUrlRouter.route(getActivity(), "https://links.example/t/6ps");
                }
                // The click is reported to the analytics helper whether or not routing happened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 隐藏
     */
    public void hideTip() {
        maskView.setVisibility(View.GONE);
        // Clickability is removed as well, so the hidden mask no longer reacts.
        maskView.setClickable(false);
    }

    /**
     * 获取当前的字幕模式
     *
     * @return 当前的字幕模式
     */
    public int getSubtitleMode() {
        // An unbound widget reports 0, which applySubtitleMode treats as bilingual.
        return core == null ? 0 : core.getSubtitleMode();
    }

    /**
     * 停止或播放视频
     */
    public void togglePlayback(boolean toast) {
        if (core == null) {
            return;
        }
        if (reviewData == null) {
            return;
        }
        // Member-only lessons are blocked unless the profile is VIP or the lesson is a free trial
        // or limited free; a blocked lesson just returns, with no message.
        if (lesson.memberOnly && !reviewData.profile.isVip() && !lesson.isFreeTrial && !lesson.isLimitedFree) {
            return;
        }
        // Ended or idle needs a full prepare; playing pauses; any other state resumes. The toast
        // flag only controls the tracking event.
        if (core.isEnded() || core.isIdling()) {
            handlePlaybackRestart();
            prepareAndResume();
            if (toast) {
                EventTracker.getInstance().event("Listen_Lesson_BtnClick").property("btn_name", "播放").send();
            }
        } else if (core.isPlaying()) {
            core.pause();
            if (toast) {
                EventTracker.getInstance().event("Listen_Lesson_BtnClick").property("btn_name", "暂停").send();
            }
        } else {
            core.resume();
            if (toast) {
                EventTracker.getInstance().event("Listen_Lesson_BtnClick").property("btn_name", "播放").send();
            }
        }
    }

    /**
     * 设置重复模式
     *
     * @param enable true 开启重复模式
     */
    public void setRepeatModeEnable(boolean enable) {
        if (core != null) {
            core.setRepeatModeEnable(enable);
        }
    }

    /**
     * 声明一个内部的监听服务，并将此服务绑定到当前的引用服务
     */
    private class ReviewListenerStub extends ExtensiveListenerStub {

        /**
         * One event object is reused and changed before each post.
         */
        private final CountDownTickEvent mTickDownEvent = new CountDownTickEvent();

        public ReviewListenerStub() {
            super("Review");
        }

        @Override
        public void renderSeek(long progress, long total) {
            // Locked updates are dropped completely: no progress, subtitle, network check or list
            // update.
            if (seekLocked) {
                return;
            }
            // In repeat mode, progress within 59 ms of the end counts as a restart. Example: total
            // 60000 and progress 59941 gives 60000 >= 60000. Requiring total > 0 keeps an unknown
            // duration from triggering it.
            if (core.isRepeatModeEnable() && (progress + 59) >= total && total > 0) {
                handlePlaybackRestart();
            }
            // The network check runs once, on the first positive progress; nothing in this class
            // resets the flag.
            if (progress > 0 && !cacheChecked) {
                cacheChecked = true;
                checkMobileNetwork();
            }
            // Core-driven updates pass user=false so listeners can tell them apart from drags.
            updateProgress(progress, total, false);
            playbackWidget.updateProgress(progress, total);
        }

        @Override
        public void renderLearningStatusChanged(long finishTimes, long consumedTime) {
            if (MediaWidget.this.listener != null) {
                MediaWidget.this.listener.onLearningStatusChanged(finishTimes, consumedTime);
            }
        }

        @Override
        public void renderPlay(Lesson lesson) {
            // A lesson with a new id re-renders the layout before the play state is shown.
            setLesson(lesson);
            if (MediaWidget.this.listener != null) {
                MediaWidget.this.listener.onPlay();
            }
            if (controlWidget != null) {
                controlWidget.onPlaying();
            }
            playbackWidget.updateLessonPlaying(lesson, true);
        }

        @Override
        public void renderPause() {
            if (listener != null) {
                listener.onPause();
            }
            if (controlWidget != null) {
                controlWidget.onPaused();
            }
            playbackWidget.clearPlayingState();
        }

        @Override
        protected void seekToCue(long pos) {
            // Only the UI moves to the cue; no seek call is made here.
            if (core != null) {
                updateProgress(pos, core.getDuration(), true);
            }
        }

        /**
         * 课程播放完毕
         *
         * @param lesson 指定的课程
         */
        @Override
        protected void renderLessonCompleted(Lesson lesson) {
            if (MediaWidget.this.listener != null) {
                MediaWidget.this.listener.onLessonCompleted(lesson);
            }
            // The list row stops showing as playing once the lesson completes.
            playbackWidget.updateLessonPlaying(lesson, false);
        }

        @Override
        public void renderBuffering(boolean buffering) {
            if (MediaWidget.this.listener != null) {
                MediaWidget.this.listener.onBufferingChanged(buffering);
            }
        }

        /**
         * 渲染错误信息
         *
         * @param error   错误码
         * @param message 错误信息
         */
        @Override
        public void renderError(int error, String message) {
            handleError(error, message);
            // After an error, no row in the side list stays marked as playing.
            playbackWidget.clearPlayingState();
        }

        /**
         * 音频播放完毕
         *
         * @param lesson 指定的课程
         */
        @Override
        public void renderCompleted(Lesson lesson) {
            if (MediaWidget.this.listener != null) {
                MediaWidget.this.listener.onRenderCompleted();
            }
            if (controlWidget != null) {
                controlWidget.onPaused();
            }
            // Completion shows as paused in the controller and clears the row's playing mark.
            playbackWidget.updateLessonPlaying(lesson, false);
        }

        @Override
        public void renderCountDownFinish() {
            // Finish and shutdown post the same finished event with zero time left.
            mTickDownEvent.finished = true;
            mTickDownEvent.millisUntilFinished = 0;
            BusUtils.post(mTickDownEvent);
        }

        @Override
        public void renderCountDownTick(int millis, long time) {
            mTickDownEvent.finished = false;
            // The time argument is posted as the remaining milliseconds.
            mTickDownEvent.millisUntilFinished = time;
            BusUtils.post(mTickDownEvent);
        }

        @Override
        public void renderShutDownCountDown() {
            mTickDownEvent.finished = true;
            mTickDownEvent.millisUntilFinished = 0;
            BusUtils.post(mTickDownEvent);
        }

        @Override
        public void rendererLessonChanged(Lesson lesson) {
            // Forwards the core's lesson change without calling setLesson, so the layout and
            // subtitle track stay the same.
            if (MediaWidget.this.listener != null) {
                MediaWidget.this.listener.onLessonChanged(lesson);
            }
        }
    }

    /**
     * 全屏、进度切换以及字幕切换事件接口
     */
    public interface ReviewWidgetListener {

        /**
         * 字幕模式改变
         *
         * @param mode 当前的字幕模式
         */
        void onSubtitleModeChanged(int mode);

        /**
         * 全屏事件变化事件
         *
         * @param fullscreen true 全屏
         */
        void onFullscreenChanged(boolean fullscreen);

        /**
         * 视频暂停了
         */
        void onPause();

        /**
         * 视频播放
         */
        void onPlay();


        /**
         * 学习进度改变
         */
        void onLearningStatusChanged(long finishTimes, long consumedTime);

        /**
         * 播放器加载状态改变事件
         *
         * @param enable true 正在加载
         */
        void onBufferingChanged(boolean enable);

        /**
         * 播放回到0
         */
        void onPlaybackRestart();

        /**
         * 回调课程播放完成
         *
         * @param lesson 播放完成的课程
         */
        void onLessonCompleted(Lesson lesson);

        /**
         * 重复模式发生改变
         *
         * @param enable true 重复模式开启
         */
        void onRepeatModeChanged(boolean enable);

        /**
         * 音频播放完成
         */
        void onRenderCompleted();

        /**
         * 播放进度改变
         *
         * @param position 指定的播放位置
         * @param total    总进度
         * @param user     true 用户操作
         */
        void onProgressChanged2(long position, long total, boolean user);

        /**
         * 播放速度改变
         *
         * @param speed 指定的速度
         */
        void onSpeedChanged(float speed);

        /**
         * 准备播放回调
         *
         * @param lesson 播放的课程
         */
        void onLessonPrepare(Lesson lesson);

        /**
         * 播放课程改变
         *
         * @param lesson 指定的课程
         */
        void onLessonChanged(Lesson lesson);
    }

    /**
     * 处于加载状态
     */
    public boolean isLoading() {
        // False while unbound.
        return core != null && core.isLoading();
    }

    /**
     * 处于播放状态
     */
    public boolean isPlaying() {
        return core != null && core.isPlaying();
    }

    public void setSeekLocked(boolean locked) {
        // Also set by the host; see renderSeek.
        seekLocked = locked;
    }

    /**
     * 返回键事件
     *
     * @return false 不处理
     */
    public boolean handleBackPressed() {
        // In full screen, back leaves full screen and consumes the press.
        if (orientationHelper.isFullscreen()) {
            setFullscreen(false);
            return true;
        }
        return false;
    }

    /**
     * 暂停核心服务的播放
     */
    public void pauseIfActive() {
        if (core == null) {
            return;
        }
        // Pauses while loading too, so a pending start does not begin playing.
        if (isPlaying() || isLoading()) {
            core.pause();
        }
    }

    /**
     * 跳转到相邻的字幕
     *
     * @param next true 下一个字幕，否则上一个字幕
     */
    @SuppressLint("RestrictedApi")
    public void seekToAdjacentSubtitle(boolean next) {
        // Nothing happens when there is no current or upcoming cue, including when no track is
        // set.
        SubtitleCue current = findCurrentSubtitle();
        if (current == null) {
            return;
        }
        seekToAdjacentCue(subtitleTrack.getCues(), current, next);
    }

    public boolean isReady() {
        return initialized;
    }

    public void setReviewData(ExtensiveReviewActivity.ReviewPayload response) {
        // Sets the lesson field directly, skipping setLesson, so there is no onLessonChanged call,
        // no subtitle reset and no same-id check.
        reviewData = response;
        lesson = response.lesson;
        if (lesson.audio) {
            renderAudio();
        } else {
            renderVideo();
            // Video lessons start in the small view.
            setFullscreen(false);
        }
        if (NoopExperiment.isEnabled()) {
            // The side list is filled only when the experiment is on, the lesson is neither
            // today's album nor trending, and the review option source is not "CACHE"; the option
            // value is dereferenced without a null check.
            if (!lesson.isTodayAlbum && !lesson.isTrending && !TextUtils.equals("CACHE", viewModel.getReviewOption().getValue().getSource())) {
                playbackWidget.setData(response);
            }
        }
    }

    public void onEventMainThread(KeyFlagPair event) {
        // Bus handler that passes subscription changes to the side list.
        playbackWidget.updateCourseSubscription(event.key, event.flag);
    }

    public void bindService() {
        if (isReady()) {
            return;
        }
        // BIND_AUTO_CREATE starts the service if needed; serviceConnection then calls
        // onServiceBound.
        bindService(ExtensiveReviewService.createIntent(getActivity()), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void onEventMainThread(MediaPlayEvent event) {
        // An external play request acts only when bound and not already playing, and restarts if
        // the core has ended or is idle.
        if (core != null && !core.isPlaying()) {
            resumeOrRestart();
        }
    }
}
