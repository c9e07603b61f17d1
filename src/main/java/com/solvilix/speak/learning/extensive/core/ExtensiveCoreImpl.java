package com.solvilix.speak.learning.extensive.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.audio.AudioSettings;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.ExtensiveCoursePreview;
import com.solvilix.speak.common.model.ExtensiveLesson;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserLesson;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.extensive.review.widget.RepeatStore;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.exception.HttpException;
import com.solvilix.tools.media.exception.NetworkException;

import naming.Named;
import summary.SummaryManager;
import schedulers.UiSchedulers;
import rx.functions.Func2;
import rx.functions.Func1;
import controller.PlaybackController;
import timer.TickTimer;
import rx.Observable;
import rx.schedulers.Schedulers;
import activities.ActivityTracker;
import state.counter.TimestampCounter;
import logging.Logger;
import audio.AudioRequest;
import playback.MediaSourceListener;
import player.RemoteControlCallback;
import player.RemoteControlCallbacks;
import playback.StatusListener;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensiveCoreImpl extends ExtensiveCore.Stub implements Named {

    private static final int NS_SYNC = 1;
    private static final int NS_RETRY_PLAYBACK = 2;
    private static final int NS_SKIP_LESSON = 3;

    private final String mUserId;
    private final ExtensiveReviewService mService;
    private final SubscriptionStore mRxTaskManager;
    private final MediaPlayer mMediaPlayer;

    private final Map<String, ExtensiveListener> mListeners = new ConcurrentHashMap<>();

    private Lesson mLesson;
    private ExtensiveCoursePreview mCoursePreview;
    private int mSubtitleMode = 0;

    private final RepeatStore mRepeatMode = RepeatStore.getInstance();

    @Nullable
    private TickTimer mCountDownTimer;

    private final TickTimer.TickListener mOnCountDownListener = new TickTimer.TickListener() {
        @Override
        public void onTick(long duration) {
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                try {
                    ExtensiveListener l = entry.getValue();
                    if (l != null) {
                        l.onCountDownTick(TimestampCounter.getCount(), duration);
                    }
                } catch (RemoteException e) {
                    w("CountDownTimer onTick error: " + id);
                    mListeners.remove(id);
                }
            }
        }

        @Override
        public void onFinish() {
            pause();
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                try {
                    ExtensiveListener l = entry.getValue();
                    if (l != null) {
                        l.onCountDownFinish();
                    }
                } catch (RemoteException e) {
                    w("CountDownTimer onFinish error: " + id);
                    mListeners.remove(id);
                }
            }
        }
    };

    private boolean mDisableNext = false;
    private boolean mPlaybackWhenAutoNextReady = true;

    @Nullable
    private MediaPlayer mTipAudioPlayer;

    @Nullable
    private SummaryManager.TraceLogger mTicker;

    private boolean mReleased = false;

    @Nullable
    private String mLastRetryLessonId;

    public ExtensiveCoreImpl(ExtensiveReviewService service) {
        mService = service;
        mMediaPlayer = MediaPlayerFactory.create(service);
        mMediaPlayer.addCallback(mCallback);
        mMediaPlayer.addListener(new StatusListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
                for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                    String id = entry.getKey();
                    try {
                        ExtensiveListener l = entry.getValue();
                        if (l != null) {
                            l.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
                        }
                    } catch (RemoteException e) {
                        w("onPlay remote error: " + id);
                        mListeners.remove(id);
                    }
                }
            }

            @Override
            public void onReady() {
                logDebug("player ready");
            }

            @Override
            public void onFirstFrameRendered() {

            }
        });

        mRxTaskManager = new SubscriptionStore();

        mUserId = UserUtils.getUserId(service);

        SummaryManager.addListener(mListener);
    }

    @Override
    public String getName() {
        return toString();
    }

    public void w(String msg) {
        Logger.warn("ExtensiveCoreImpl", msg);
    }

    @Override
    public void addListener(ExtensiveListener l) throws RemoteException {
        logDebug("add listener, id: " + l.getId());
        mListeners.put(l.getId(), l);
    }

    @Override
    public void removeListener(ExtensiveListener l) throws RemoteException {
        logDebug("remove listener, id: " + l.getId());
        mListeners.remove(l.getId());
    }

    @Override
    public void prepare(Lesson lesson) {
        logDebug("cancel other task");
        mRxTaskManager.remove(NS_SKIP_LESSON);
        mRxTaskManager.remove(NS_RETRY_PLAYBACK);

        checkIfLessonChange(lesson);

        mLesson = lesson;
        mMediaPlayer.addErrorListener(mRemoteControlCallback);
        File fileDir = new File(StorageUtils.getSuDir(mUserId, 1), "extensive-cache-v1");
        if (fileDir.exists() == false) {
            logInfo("make cache dir: " + fileDir.mkdirs());
        }
        mLastSingleLearningTimestamp = 0;
        mSingleUsedTime = 0;
        logDebug("start to play: " + lesson);
        AudioRequest audioRequest = new AudioRequest.AudioRequestBuilder()
                .cacheFile(fileDir.getAbsolutePath(), String.format("extensive-lesson-%s-v1", lesson.id))
                .url(lesson.res)
                .path(lesson.localFilePath)
                .build();
        mMediaPlayer.load(audioRequest);
    }

    @Override
    public void nextLesson(String lessonId) {
        if (mLesson != null) {
            seekLesson(lessonId);
        }
    }

    @Override
    public void startTimingOff(int seconds, long duration) {
        TimestampCounter.setCount(seconds);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                releaseCountDown();
                mCountDownTimer = new TickTimer(duration * 1000);
                mCountDownTimer.setTickListener(mOnCountDownListener);
                mCountDownTimer.start();
            }
        });
    }

    @Override
    public void shutDownTimingOff() {
        releaseCountDown();

        for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
            String id = entry.getKey();
            try {
                ExtensiveListener l = entry.getValue();
                if (l != null) {
                    l.onShutDownCountDown();
                }
            } catch (RemoteException e) {
                w("shutDownTimingOff error: " + id);
                mListeners.remove(id);
            }
        }
    }

    private boolean isCountDownTiming() {
        return mCountDownTimer != null;
    }

    @Override
    public boolean isResourceCached() {
        if (mLesson != null && TextUtils.isEmpty(mLesson.localFilePath) == false) {
            return new File(mLesson.localFilePath).exists();
        }

        return false;
    }

    @Override
    public void tryNext() {
        if (mMediaPlayer.isEnded() == false) {
            logDebug("not play end ignore");
            return;
        }

        if (mLesson.memberOnly && mLesson.isFreeTrial) {
            return;
        }

        if (mRepeatMode.getActiveParam() != null) {
            return;
        }

        if (AudioSettings.isCourseOrderPlayEnabled(mService) == false) {
            if (isCountDownTiming()) {
                next();
            }
            return;
        }

        if (mDisableNext) {
            return;
        }

        next();
    }

    @Override
    public void next() {
        next(true);
    }

    public void next(boolean isFromUser) {
        logDebug("play next");

        skipIfPlayLesson(1, isFromUser);
    }

    @Override
    public void prev() {
        prev(true);
    }

    public void prev(boolean isFromUser) {
        logDebug("play prev");

        skipIfPlayLesson(-1, isFromUser);
    }

    @Override
    public void toggle() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public boolean isLoading() {
        return mMediaPlayer.isLoading();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void stop() {
        mMediaPlayer.addErrorListener(null);
        mMediaPlayer.pause();
        mMediaPlayer.seek(0L);
        setSubtitleMode(0);
        setSpeed(1.0f);
        mRepeatMode.clear();
        setRepeatModeEnable(false);
        mService.cancelNotification();

        mMediaPlayer.stop();
    }

    @Override
    public boolean isEnded() {
        return mMediaPlayer.isEnded();
    }

    public boolean isInBackground() {
        boolean visible = ActivityTracker.isActive(ExtensiveReviewActivity.class);

        boolean isForeground = AppStatusManager.getInstance().isForeground();

        boolean screenOff = false;

        PowerManager pm = (PowerManager) mService.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            if (!pm.isInteractive()) {
                screenOff = true;
            }
        }

        return !visible || !isForeground || screenOff;
    }

    @Override
    public Lesson getLesson() {
        return mLesson;
    }

    @Override
    public boolean isAlive() {
        return mReleased == false;
    }


    private void play() {
        if (mLesson == null) {
            return;
        }

        if (isEnded() || isIdling()) {
            prepare(mLesson);
        } else {
            resume();
        }
    }

    private void play(Lesson lesson) {
        prepare(lesson);
        resume();
    }


    @Override
    public void pause() {
        logDebug("pause: " + mLesson);
        mMediaPlayer.pause();
    }

    @Override
    public void resume() {
        mMediaPlayer.resume();
    }


    @Override
    public boolean isIdling() {
        return mMediaPlayer.isIdling();
    }

    @Override
    public void seek(long timestamp) {
        mMediaPlayer.seek(timestamp);
    }

    @Override
    public float getSpeed() {
        return mMediaPlayer.getSpeed();
    }

    @Override
    public void setSpeed(float rate) {
        mMediaPlayer.setPlaybackSpeed(rate);
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        NightModeUtils.setNightMode(nightMode);
    }

    @Override
    public void setPlaybackWhenAutoNextReady(boolean playback) {
        mPlaybackWhenAutoNextReady = playback;
    }

    @Override
    public void setDisableNext(boolean disable) {
        mDisableNext = disable;
    }

    @Override
    public long getPosition() {
        return mMediaPlayer.getPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public boolean isRepeatModeEnable() {
        return mMediaPlayer.getRepeatMode() == MediaPlayer.RepeatMode.REPEAT_MODE_ONE;
    }

    private final SummaryManager.SummaryListener mListener = summary -> {
        for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
            String id = entry.getKey();
            ExtensiveListener l = entry.getValue();
            if (l != null) {
                try {
                    l.onLearningStatusChanged(summary.totalUsedTime, summary.requiredTime);
                } catch (RemoteException e) {
                    w("sync remote error: " + id);
                    mListeners.remove(id);
                }
            }
        }
    };

    @Override
    public void setRepeatModeEnable(boolean enable) {
        mMediaPlayer.setRepeatMode(enable ? MediaPlayer.RepeatMode.REPEAT_MODE_ONE : MediaPlayer.RepeatMode.REPEAT_MODE_OFF);
    }

    @Override
    public int getSubtitleMode() {
        return mSubtitleMode;
    }

    @Override
    public void setSubtitleMode(int subtitleMode) {
        mSubtitleMode = subtitleMode;
    }

    void setControllerView(PlaybackController controller) {
        mMediaPlayer.addAnalyticsListener(controller);
    }

    private void skipIfPlayLesson(int offset, boolean isFromUser) {
        if (mLesson != null && mLesson.isTrending) {
            skipIfPlayTodayLesson(offset, isFromUser);
            return;
        }

        logDebug("skip if play lesson");
        mRxTaskManager.remove(NS_RETRY_PLAYBACK);
        mRxTaskManager.remove(NS_SKIP_LESSON);
        if (offset == 0) {
            logDebug("offset is 0, ignore");
            return;
        }
        logDebug("find if lesson: offset" + offset);

        Lesson lesson = mLesson;
        if (lesson == null || lesson.courseId == null) {
            renderToast("没有更多了", isFromUser);
            return;
        }

        if (lesson.isSinglePlay) {
            if (isCountDownTiming()) {
                play(lesson);
            } else {
                renderToast("没有更多了", isFromUser);
            }
        } else {
            // should check if auto play is on
            boolean autoPlay = Lesson.isAutoPlay(mService);
            if (autoPlay == false && AudioSettings.isCourseOrderPlayEnabled(mService) == false) {
                if (isCountDownTiming()) {
                    play(lesson);
                } else {
                    renderToast("没有更多了", isFromUser);
                }
                return;
            }

            mRxTaskManager.add(NS_SKIP_LESSON, fetchCoursePreview(lesson)
                    .map(p -> {
                        int index = p.lessons.indexOf(lesson.id);

                        if (index < 0) {
                            logInfo("can not find current lesson");
                            return null;
                        }

                        // 重头开始
                        if (offset > 0 && index == p.lessons.size() - 1) {
                            return p.lessons.get(0);
                        } else {
                            index = index + offset;
                            logDebug("current index: " + index);
                            if (index >= 0 && index < p.lessons.size()) {
                                return p.lessons.get(index);
                            }

                            logInfo("ignore");
                            return null;
                        }
                    })
                    .flatMap(s -> {
                        if (s == null) {
                            return Observable.just(null);
                        }
                        logDebug("skip to play: " + s);
                        return fetchLesson(lesson.courseId, s);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.main())
                    .subscribe(new SBRespHandler<Lesson>() {
                        @Override
                        public void onSuccess(Lesson l) {
                            if (l != null) {
                                prepare(l);
                                pause();
                                if (mPlaybackWhenAutoNextReady && Lesson.isAutoPlay(mService)) {
                                    resume();
                                }
                            } else {
                                if (isInBackground()) {
                                    playTipAudio();
                                }
                            }
                        }

                        @Override
                        public void onFailure(RespException e) {
                            String toast = offset > 0 ? "跳转下一课失败" : "跳转上一课失败";
                            notifyPlayError(280, toast);
                            renderToast(toast, isFromUser);
                        }
                    }));
        }
    }

    private void seekLesson(String lessonId) {
        fetchLesson(mLesson.courseId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribe(new SBRespHandler<Lesson>() {
                    @Override
                    public void onSuccess(Lesson l) {
                        prepare(l);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        notifyPlayError(280, "跳转失败");
                        renderToast("跳转失败", false);
                    }
                });
    }

    private void skipIfPlayTodayLesson(int offset, boolean isFromUser) {
        logDebug("skipIfPlayTodayLesson");
        mRxTaskManager.remove(NS_RETRY_PLAYBACK);
        mRxTaskManager.remove(NS_SKIP_LESSON);
        if (offset != 1) {
            logDebug("offset is not 1, ignore");
            renderToast("没有更多了", isFromUser);
            return;
        }

        if (isInBackground() == false) {
            renderToast("没有更多了", isFromUser);
            return;
        }
        logDebug("find if lesson: offset" + offset);

        Lesson lesson = mLesson;
        if (lesson == null) {
            renderToast("没有更多了", isFromUser);
            return;
        }

        if (lesson.isSinglePlay) {
            if (isCountDownTiming()) {
                play(lesson);
            } else {
                renderToast("没有更多了", isFromUser);
            }
        } else {
            // should check if auto play is on
            boolean autoPlay = Lesson.isAutoPlay(mService);
            if (autoPlay == false) {
                if (isCountDownTiming()) {
                    play(lesson);
                } else {
                    renderToast("没有更多了", isFromUser);
                }
                return;
            }

            mRxTaskManager.add(NS_SKIP_LESSON, ExtensiveService.getInstance(mService)
                    .getNextHotspot(lesson.id)
                    .map(h -> h.lessonId)
                    .flatMap(s -> {
                        if (s == null) {
                            return Observable.just(null);
                        }
                        logDebug("skip to play: " + s);
                        return fetchLesson(lesson.courseId, s);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.main())
                    .subscribe(new SBRespHandler<Lesson>() {
                        @Override
                        public void onSuccess(Lesson l) {
                            if (l != null) {
                                l.isSinglePlay = false;
                                l.isTodayAlbum = true;
                                prepare(l);
                                pause();
                                if (mPlaybackWhenAutoNextReady && Lesson.isAutoPlay(mService)) {
                                    resume();
                                }
                            } else {
                                if (isInBackground()) {
                                    playTipAudio();
                                }
                            }
                        }

                        @Override
                        public void onFailure(RespException e) {
                            String toast = offset > 0 ? "跳转下一课失败" : "跳转上一课失败";
                            notifyPlayError(280, toast);
                            renderToast(toast, isFromUser);
                        }
                    }));
        }
    }

    private void playTipAudio() {
        if (mTipAudioPlayer == null) {
            mTipAudioPlayer = MediaPlayerFactory.create(mService);
        }
        AudioRequest request = new AudioRequest.AudioRequestBuilder()
                .assetPath("listen/lesson_finished.wav")
                .build();
        mTipAudioPlayer.setItem(request);
    }

    private void renderToast(String msg, boolean isFromUser) {
        if (isFromUser) {
            return;
        }
        Toast.makeText(mService, msg, Toast.LENGTH_SHORT).show();
    }

    private void checkIfLessonChange(@Nullable Lesson next) {
        if (mLesson != null
                && next != null
                && TextUtils.equals(mLesson.id, next.id) == false) {
            mRepeatMode.clear();
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                ExtensiveListener l = entry.getValue();
                if (l != null) {
                    try {
                        l.onLessonChanged(next);
                    } catch (RemoteException e) {
                        w("sync remote error: " + id);
                        mListeners.remove(id);
                    }
                }
            }
        }
    }

    private static final int VALID_REPEAT_DURATION = 1000;

    private long mLastSingleLearningTimestamp = 0;
    private long mSingleUsedTime = 0;

    private void recordSingleLearnDuration(long position, long duration) {
        if (!mMediaPlayer.isPlaying()) {
            return;
        }
        long deltaTime = position - mLastSingleLearningTimestamp;
        mLastSingleLearningTimestamp = position;

        if (deltaTime > VALID_REPEAT_DURATION || deltaTime <= 0) {
            return;
        }

        mSingleUsedTime += deltaTime;
        if (mLesson != null && duration > 0) {
            if (mSingleUsedTime >= duration * 4 / 5) {
                logDebug("finish lesson:" + mLesson.id + " used time:" + mSingleUsedTime);
                createIfUserLesson(mLesson);
            }
        }
    }

    private void createIfUserLesson(Lesson lesson) {
        logDebug("create user lesson");
        if (lesson.ended) {
            notifyLessonCompleted(lesson);
            return;
        }

        lesson.ended = true;
        mRxTaskManager.add(NS_SYNC, ExtensiveService.getInstance(mService)
                .finishLesson(lesson.id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .onErrorResumeNext(new Func1<Throwable, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Throwable throwable) {
                        logError("create user lesson error", throwable);
                        UserLessonFinishedManager.INSTANCE.markLessonFinished(mService, lesson.id);
                        if (!(throwable instanceof retrofit2.adapter.rxjava.HttpException)) {
                            return Observable.error(throwable);
                        }
                        retrofit2.adapter.rxjava.HttpException exception = (retrofit2.adapter.rxjava.HttpException) throwable;
                        int code = exception.code();
                        if (code == 400) {
                            logDebug("has created");
                            return Observable.just(null);
                        }
                        return Observable.error(throwable);
                    }
                })
                .subscribe(new SBRespHandler<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        logDebug("lesson is ended");
                        notifyLessonCompleted(lesson);
                    }
                }));
    }

    private void notifyLessonCompleted(Lesson lesson) {
        for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
            String id = entry.getKey();
            try {
                ExtensiveListener l = entry.getValue();
                if (l != null) {
                    l.onLessonCompleted(lesson);
                }
            } catch (RemoteException e) {
                w("notifyLessonCompleted remote error: " + id);
                mListeners.remove(id);
            }
        }
    }

    public void release() {
        mReleased = true;
        releaseCountDown();

        if (mTicker != null) {
            mTicker.stop("core release");
            mTicker = null;
        }

        mMediaPlayer.pause();
        mMediaPlayer.release();

        if (mTipAudioPlayer != null) {
            mTipAudioPlayer.pause();
            mTipAudioPlayer.release();
        }

        mListeners.clear();

        mRxTaskManager.clear();

        SummaryManager.removeListener(mListener);
    }

    private Observable<Lesson> fetchLesson(String courseId, String lessonId) {
        return Observable.zip(
                ExtensiveService.getInstance(mService).getUserCourse(courseId).subscribeOn(Schedulers.io()),
                ExtensiveService.getInstance(mService).getUserLesson(lessonId).subscribeOn(Schedulers.io()),
                new Func2<UserCourseSlim, UserLesson, Lesson>() {
                    @Override
                    public Lesson call(UserCourseSlim slim, UserLesson userLesson) {
                        return Lesson.to(userLesson, slim.coverUrl, slim.title, slim.memberOnly);
                    }
                });
    }

    private Observable<ExtensiveCoursePreview> fetchCoursePreview(Lesson lesson) {
        if (mCoursePreview != null && TextUtils.equals(mCoursePreview.courseId, lesson.courseId)) {
            return Observable.just(mCoursePreview);
        }

        return ExtensiveService.getInstance(mService)
                .getCoursePreview(lesson.courseId)
                .doOnNext(p -> mCoursePreview = p);
    }

    private void reloadIfLesson() {
        // retry only once
        if (mLesson == null
                || TextUtils.equals(mLastRetryLessonId, mLesson.id)) {
            logDebug("ignore reload request");
            return;
        }
        logInfo("current reload: " + mLesson.id);
        mLastRetryLessonId = mLesson.id;
        mRxTaskManager.add(NS_RETRY_PLAYBACK, ExtensiveService.getInstance(mService)
                .getLesson(mLesson.id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.main())
                .subscribe(new SBRespHandler<ExtensiveLesson>() {
                    @Override
                    public void onSuccess(ExtensiveLesson lessonUrl) {
                        if (mLesson != null && TextUtils.equals(mLastRetryLessonId, mLesson.id)) {
                            mLastRetryLessonId = null;

                            mLesson.updateRes(lessonUrl);
                            logInfo("retry success, try to play");
                            prepare(mLesson);
                            seek(mMediaPlayer.getPosition());
                        } else {
                            logInfo("ignore, lesson has changed");
                            mLastRetryLessonId = null;
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (mLesson != null && TextUtils.equals(mLastRetryLessonId, mLesson.id)) {
                            logInfo("retry failed, notify error");
                            notifyPlayError(1313, "多媒体资源失效");
                        } else {
                            logInfo("ignore, lesson has changed");
                            mLastRetryLessonId = null;
                        }
                    }
                }));
    }

    private void notifyPlayError(int code, String msg) {
        for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
            String id = entry.getKey();
            try {
                ExtensiveListener l = entry.getValue();
                if (l != null) {
                    l.onError(code, msg);
                }
            } catch (RemoteException e) {
                w("notifyPlayError remote error: " + id);
                mListeners.remove(id);
            }
        }
    }

    private void logDebug(String msg) {
        Logger.debug("ExtensiveCoreImpl", msg);
    }

    private void logError(String msg, Throwable e) {
        Logger.error("ExtensiveCoreImpl", msg, e);
    }

    private void logInfo(String msg) {
        Logger.info("ExtensiveCoreImpl", msg);
    }

    private final RemoteControlCallback mRemoteControlCallback = new RemoteControlCallback() {

        @Override
        public boolean onMediaButtonEvent(KeyEvent keyEvent) {

            return RemoteControlCallbacks.onMediaButtonEvent(this, keyEvent);
        }

        @Override
        public void onKeyEvent(KeyEvent keyEvent) {
            int action = keyEvent.getAction();
            logInfo("remote control action: " + action);
            if (action != KeyEvent.ACTION_UP) {
                return;
            }

            if (mLesson == null) {
                return;
            }

            int code = keyEvent.getKeyCode();
            logInfo("remote control, key code: " + code);
            if (code == KeyEvent.KEYCODE_MEDIA_NEXT) {
                next();
            } else if (code == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                prev();
            } else if (code == KeyEvent.KEYCODE_MEDIA_PLAY) {
                play();
            } else if ((code == KeyEvent.KEYCODE_MEDIA_PAUSE) ||
                    (code == KeyEvent.KEYCODE_MEDIA_STOP) ||
                    (code == KeyEvent.KEYCODE_HEADSETHOOK)) {
                pause();
            } else if (code == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                toggle();
            }
        }
    };

    private void releaseCountDown() {
        try {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
        } catch (Exception e) {
            w("cancel countDownTimer  error ");
        }
    }

    public void handleAppVisible(boolean visible) {
        if (visible) {
            AppStatusManager.getInstance().onEnterForeground(mLesson);
        } else {
            AppStatusManager.getInstance().onEnterBackground();
        }
    }

    public void checkIfInterval(long duration) {
        RepeatStore.RepeatParam param = mRepeatMode.getActiveParam();
        if (param != null) {
            if (duration > param.endTime) {
                long startTime = param.startTime;
                mMediaPlayer.seek(startTime);
                for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                    String id = entry.getKey();
                    try {
                        ExtensiveListener l = entry.getValue();
                        if (l != null) {
                            l.onSeekToCue(startTime);
                        }
                    } catch (RemoteException e) {
                        w("onSeek remote error: " + id);
                        mListeners.remove(id);
                    }
                }
            }
        }
    }

    private final MediaSourceListener mCallback = new MediaSourceListener() {
        @Override
        public void onPause(AudioRequest playback) {
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                try {
                    ExtensiveListener l = entry.getValue();
                    if (l != null) {
                        l.onPause();
                    }
                } catch (RemoteException e) {
                    w("onPause remote error: " + id);
                    mListeners.remove(id);
                }
            }

            AppStatusManager.getInstance().onPause();

            if (mTicker != null) {
                mTicker.stop("extensive core onPause");
                mTicker = null;
            }
        }

        @Override
        public void onComplete(AudioRequest playback) {
            if (mTicker != null) {
                mTicker.stop("extensive core onPlayCompleted");
                mTicker = null;
            }
            if (mLesson == null) {
                return;
            }
            AppStatusManager.getInstance().onPause();

            logDebug("on play completed");
            Lesson lesson = mLesson;
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                try {
                    ExtensiveListener l = entry.getValue();
                    if (l != null) {
                        l.onCompleted(lesson);
                    }
                } catch (RemoteException e) {
                    w("onPlayCompleted remote error: " + id);
                    mListeners.remove(id);
                }
            }

            if (!ActivityTracker.isActive(ExtensiveReviewActivity.class)) {
                tryNext();
            }
        }

        @Override
        public void onPlay(AudioRequest playback) {
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                try {
                    ExtensiveListener l = entry.getValue();
                    if (l != null) {
                        l.onPlay(mLesson);
                    }
                } catch (RemoteException e) {
                    w("onPlay remote error: " + id);
                    mListeners.remove(id);
                }
            }

            AppStatusManager.getInstance().onResume();
            mService.updateLesson(mLesson);

            if (mTicker == null) {
                mTicker = SummaryManager.newTicker(1, ExtensiveCoreImpl.this);
                mTicker.start("extensive core onPlay");
            }
        }

        @Override
        public void onError(Throwable e) {
            logInfo("on play error" + e.toString());
            if (e instanceof NetworkException) {
                notifyPlayError(4626, "网络连接异常");
            } else if (e instanceof HttpException && ((HttpException) e).getCode() == 404) {
                reloadIfLesson();
            } else if (isResourceCached()) {
                mLesson.clearCached();
                reloadIfLesson();
            } else {
                notifyPlayError(1317, "未知错误");
            }
        }

        @Override
        public void onBuffering(boolean isLoading) {
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                try {
                    ExtensiveListener l = entry.getValue();
                    if (l != null) {
                        l.onBuffering(isLoading);
                    }
                } catch (RemoteException e) {
                    w("onBuffering remote error: " + id);
                    mListeners.remove(id);
                }
            }
        }

        @Override
        public void onSeek(long position, long duration) {
            for (Map.Entry<String, ExtensiveListener> entry : mListeners.entrySet()) {
                String id = entry.getKey();
                try {
                    ExtensiveListener l = entry.getValue();
                    if (l != null) {
                        l.onSeek(position, duration);
                    }
                } catch (RemoteException e) {
                    w("onSeek remote error: " + id);
                    mListeners.remove(id);
                }
            }
            recordSingleLearnDuration(position, duration);

            checkIfInterval(position);
        }
    };
}
