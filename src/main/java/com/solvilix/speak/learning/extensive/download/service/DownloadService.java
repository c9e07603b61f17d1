/*
 * Runs lesson downloads in an Android Service driven by start intents rather than binding. An add
 * request first goes through asynchronous checks: VIP membership, the lesson's stored download
 * status, a 20-item cap for non-VIP users, and the course details and lesson index. The resulting
 * item is then written to the download store, queued by file path and handed to the downloader
 * whenever it is not already working. Downloader callbacks write status, content length and
 * progress back to the store, and each finished run schedules the next queued item. Cancel
 * requests stop an active download or remove queued or failed entries, and the service stops
 * itself once no queued items and no pending checks remain.
 */
package com.solvilix.speak.learning.extensive.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.api.service.OfflineExtensiveApiService;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.learning.extensive.download.DownloadItem;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.learning.extensive.download.SimpleTask;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.download.core.DownloadListener;
import com.solvilix.speak.misc.download.core.DownloadTask;
import com.solvilix.speak.misc.download.core.Downloader;

import rx.functions.Func2;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.NetworkUtils;
import toast.ToastUtil;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import schedulers.UiSchedulers;

import logging.Logger;

import status.DownloadStatus;

public class DownloadService extends Service {

    /**
     * Lessons whose pre-download checks are still running, keyed by lesson id; this blocks a
     * second add of the same id during that window and keeps startNextTask from stopping the
     * service.
     */
    private final HashMap<String, Lesson> pendingLessons = new HashMap<>();
    /**
     * Paths cancelled by the service itself through pauseTask, so onTaskCanceled can tell a pause
     * (written as 301) from any other cancel (written as 201); the entry is removed when its
     * cancel callback arrives.
     */
    private final HashSet<String> cancelledPaths = new HashSet<>();
    /**
     * Created in onCreate and closed in release; used from main-thread code, while requestDownload
     * opens its own instance on the io worker.
     */
    private LessonDownloadManager downloadManager;
    /**
     * Items waiting to start, keyed by task path; insertion order makes startNextTask take the
     * oldest first, and putting an existing path again replaces the item without moving it.
     */
    private final LinkedHashMap<String, DownloadItem> taskQueue = new LinkedHashMap<>();
    /**
     * Collects every requestDownload subscription so release can unsubscribe them together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Downloader downloader;

    /**
     * Built during service construction on the main thread, so posted runnables run on the main
     * looper.
     */
    private final Handler handler = new Handler();

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onTaskCompleted(DownloadTask task) {
            log("onTaskCompleted");
            // Same status as onFileExist writes; requestDownload rejects a lesson whose stored
            // status equals it.
            downloadManager.updateStatus(task.getPath(), 101);
        }

        @Override
        public void onTaskStarted(DownloadTask task) {
            log("onTaskStarted");
        }

        @Override
        public void onTaskProgressUpdated(DownloadTask task, long progress) {
            log("onTaskProgressUpdated-downloadLength:" + progress);
            downloadManager.updateDownloadLength(task.getPath(), progress);
        }

        @Override
        public void onTaskFailed(DownloadTask task, Throwable e) {
            log("onTaskFailed");
            downloadManager.updateStatus(task.getPath(), 201);
        }

        @Override
        public void onTaskCanceled(DownloadTask task) {
            log("onTaskCanceled");
            // A path present here came from pauseTask; removing it afterwards keeps a later cancel
            // of the same path from being taken for a pause.
            if (cancelledPaths.contains(task.getPath())) {
                downloadManager.updateStatus(task.getPath(), 301);
                cancelledPaths.remove(task.getPath());
            } else {
                downloadManager.updateStatus(task.getPath(), 201);
            }
        }

        @Override
        public void onDownloadAntComplete() {
            log("onDownloadAntComplete");
            //上一个task完成了一般是要启动下一个
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNextTask();
                }
            }, 100);
        }

        @Override
        public void onDownloadUrlStarted(DownloadTask task, String url) {
            log("onDownloadUrlStarted");
            // cancelDownloadingTasks only cancels tasks whose reported status equals the value
            // written here.
            downloadManager.updateStatus(task.getPath(), 21);
        }

        @Override
        public void onDownloadUrlFailed(DownloadTask task, String msg, Throwable t) {
            log("onDownloadUrlFailed");
        }

        @Override
        public void onCheckCompleted(DownloadTask task, Boolean rangeSupport, long contentLength, String eTag) {
            log("onCheckCompleted");
            downloadManager.updateContentLength(task.getPath(), contentLength);
        }

        @Override
        public void onFileExist(DownloadTask task) {
            log("onFileExist");
            downloadManager.updateStatus(task.getPath(), 101);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        log("onCreate");
        // The store must exist before the downloader, because every listener callback writes to
        // downloadManager.
        downloadManager = new LessonDownloadManager();
        downloader = new Downloader(this, listener);
        //启动的时候把ing暂停
        downloadManager.pauseAll();
    }

    @Override
    public void onDestroy() {
        release();
        log("onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        return handleIntent(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private int handleIntent(Intent intent) {
        // Without an intent there is no command, so nothing is done.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A missing command extra yields -1 and falls through to the default branch.
        int commandType = intent.getIntExtra(KEY_COMMAND_TYPE, -1);
        switch (commandType) {
            case COMMAND_ADD:
                Lesson record = intent.getParcelableExtra(KEY_TASK);
                addLesson(record);

                break;
            case COMMAND_CANCEL_SINGLE:
                List<SimpleTask> list = intent.getParcelableArrayListExtra(KEY_CANCEL_TASK_LIST);
                cancelDownloadingTasks(list);

                break;
            case COMMAND_CANCEL_GROUP:
                List<SimpleTask> list2 = intent.getParcelableArrayListExtra(KEY_CANCEL_TASK_LIST);
                removeTasks(list2);

                break;
            default:
                break;
        }
        // Every branch returns START_NOT_STICKY, so after the process is killed the system does
        // not recreate the service unless start intents are still pending.
        return START_NOT_STICKY;
    }

    private void addLesson(Lesson lesson) {
        if (lesson == null) {
            return;
        }
        // Only in-flight checks are caught here; once a lesson is queued its stored status is what
        // rejects a repeat add.
        if (pendingLessons.containsKey(lesson.id)) {
            ToastUtil.show(this, R.string.listen_local_cache_downloading_tip);
            return;
        }
        pendingLessons.put(lesson.id, lesson);
        requestDownload(lesson);
    }

    private void requestDownload(@NonNull final Lesson lesson) {
        //先检查vip权限,在进行比较耗时的网络操作
        Observable<Boolean> flatMap = ListenService.getInstance(this).fetchUserProfile().map(new Func1<UserProfile, Boolean>() {
            @Override
            public Boolean call(UserProfile userProfile) {

                // A null profile is treated as non-VIP.
                return (userProfile != null && userProfile.isVip());
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean vip) {
                // A member-only lesson stops here for non-VIP users, and the error message later
                // becomes the toast text in onFailure.
                if (lesson.memberOnly && !vip) {
                    return Observable.error(new Throwable(getString(R.string.listen_local_cache_cached_only_vip_tip)));
                } else {
                    return Observable.just(vip);
                }
            }
        });
        //检查是否已缓存或正在下载,非vip最多20个
        Subscription subscription = flatMap.flatMap(new Func1<Boolean, Observable<Lesson>>() {
            @Override
            public Observable<Lesson> call(Boolean vip) {
                int count;
                int downloadStatus;
                // A separate manager instance is opened and closed here because this mapping step
                // runs on the Schedulers.io() worker rather than the main thread, where the
                // downloadManager field is used.
                LessonDownloadManager db = new LessonDownloadManager();
                count = db.countNotPaused();
                downloadStatus = db.getDownloadStatus(lesson);
                db.close();

                // The stored status is checked first, so an already finished or still downloading
                // lesson is rejected even for VIP users.
                if (downloadStatus == 101) {
                    return Observable.error(new Throwable(getString(R.string.listen_local_cache_cached_tip)));
                } else if (DownloadStatus.isDownloading(downloadStatus)) {
                    return Observable.error(new Throwable(getString(R.string.listen_local_cache_downloading_tip)));
                } else {
                    // VIP users skip the cap; for a non-VIP user with 19 non-paused records the
                    // lesson proceeds, and with 20 it fails with the max-count message.
                    if (vip || count < 20) {
                        return Observable.just(lesson);
                    } else {
                        return Observable.error(new Throwable(getString(R.string.listen_local_cache_cached_max_tip)));
                    }
                }
            }
        }).flatMap(new Func1<Lesson, Observable<DownloadItem>>() {
            @Override
            public Observable<DownloadItem> call(Lesson lesson) {

                // Both requests run on the io scheduler and are combined only when each has
                // emitted; if either fails, the whole chain goes to onFailure.
                return Observable.zip(fetchUserCourse(lesson.courseId), fetchLessonIndex(lesson.id, lesson.courseId), new Func2<UserCourseSlim, Integer, DownloadItem>() {
                    @Override
                    public DownloadItem call(UserCourseSlim userCourseSlim, Integer lessonIndex) {
                        if (userCourseSlim != null) {
                            // A null course result leaves the lesson's existing title and cover
                            // untouched.
                            lesson.courseTitle = userCourseSlim.title;
                            lesson.courseCover = userCourseSlim.coverUrl;
                        }
                        // Whether the device is on Wi-Fi is read once, at the moment the item is
                        // built.
                        return new DownloadItem(lesson, lessonIndex, NetworkUtils.isWifi(getBaseContext()));
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(SBRespController.create(this, new SBRespHandler<DownloadItem>() {
                    @Override
                    public void onSuccess(DownloadItem downloadItem) {
                        ToastUtil.show(DownloadService.this, R.string.listen_local_cache_downloading_tip);

                        // The row is written before queueing because enqueue may start the
                        // download at once, and listener callbacks update the stored row by path.
                        downloadManager.insertDownloadTask(downloadItem);
                        enqueue(downloadItem);
                        // Removed after enqueue; at that point the queue holds the item, so
                        // startNextTask inside enqueue cannot stop the service on account of an
                        // empty queue.
                        pendingLessons.remove(lesson.id);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e != null) {
                            ToastUtil.show(DownloadService.this, e.getMessage());
                        }

                        // Cleared before startNextTask so the service can stop if this was the
                        // last pending lesson and the queue is empty.
                        pendingLessons.remove(lesson.id);
                        logError(e);
                        startNextTask();
                    }
                }));
        addSubscription(subscription);
    }

    private void logError(Throwable e) {
        Logger.e(this.getClass().getName(), e);
    }

    private void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private Observable<Integer> fetchLessonIndex(final String lessonId, String courseId) {
        return ExtensiveService.getInstance(this).getCoursePreviewIds(courseId)
                .map(new Func1<List<String>, Integer>() {
                    @Override
                    public Integer call(List<String> ids) {
                        // The position in the preview id list becomes the lesson index; with ids
                        // [a, b, c] and lessonId c the result is 2, while a null list or an absent
                        // id gives 0, the same as the first lesson.
                        if (ids == null) {
                            return 0;
                        }
                        for (int i = 0; i < ids.size(); i++) {
                            String id = ids.get(i);
                            if (TextUtils.equals(lessonId, id)) {
                                return i;
                            }
                        }
                        return 0;
                    }
                }).subscribeOn(Schedulers.io());
    }

    private void enqueue(DownloadItem downloadTask) {
        // The item is keyed by its task path, which is also how cancel commands and listener
        // callbacks find it.
        taskQueue.put(downloadTask.task.getPath(), downloadTask);
        // 在这里尝试执行
        startNextTask();
    }

    private void log(String msg) {
        Logger.d(this.getClass().getName(), msg);
    }

    private Observable<UserCourseSlim> fetchUserCourse(String courseId) {
        return OfflineExtensiveApiService.getInstance().getUserCourse(courseId).subscribeOn(Schedulers.io());
    }

    private void startNextTask() {
        //如果正好不是正在下载  则尝试启动下一个任务
        if (downloader.isWorking()) {
            // Only one item runs at a time; the next one is started from onDownloadAntComplete
            // after the current run ends.
            log("Download Ant isWorking");
            return;
        }
        if (taskQueue.isEmpty()) {
            log("TaskQueue isEmpty");
            // An empty queue stops the service, so every enqueue call and every finished download
            // that leaves nothing queued can end it. A lesson still waiting on its network checks
            // lives in pendingLessons, not in taskQueue, and keeps the service alive until it ends.
            if (pendingLessons.isEmpty()) {
                stopSelf();
            }
            return;
        }
        //如果是游标循环 遍历时删除元素会在下一次循环时候抛出异常
        for (Map.Entry<String, DownloadItem> entry : taskQueue.entrySet()) {
            // Takes only the first entry in insertion order, then leaves the loop straight away so
            // the iterator is not advanced after the removal.
            DownloadItem task = taskQueue.remove(entry.getKey());
            if (task == null) {
                continue;
            }
            startDownloadTask(task);
            break;
        }
    }

    private void startDownloadTask(DownloadItem entity) {
        log("BayDownloader downloadTask");
        downloader.startTask(entity.task);
    }

    private void pauseTask(String path) {
        // Marking the path before cancelling lets onTaskCanceled write 301 for this cancel instead
        // of 201.
        cancelledPaths.add(path);
        downloader.cancelTask(path);
    }

    private void deleteFromDatabase(String path) {
        downloadManager.deleteByPath(path);
    }

    private void cancelQueuedTask(String path) {
        // A path that is not queued is left alone, and its stored row is not deleted here.
        if (!taskQueue.containsKey(path)) {
            return;
        }
        DownloadItem task = taskQueue.remove(path);
        if (task == null || task.task == null) {
            return;
        }
        deleteFromDatabase(path);
    }

    private void removeTasks(List<SimpleTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (SimpleTask task : tasks) {
            if (task == null) {
                continue;
            }
            handleTask(task);
        }
    }

    /**
     * The handling depends on the status the caller reports: 201 removes only the stored row, 99
     * removes a queued item and then its row, a downloading status pauses the active task, and any
     * other status is only logged.
     */
    private void handleTask(@NonNull SimpleTask task) {
        int downloadStatus = task.downloadStatus;
        if (downloadStatus == 201) {
            deleteFromDatabase(task.path);
        } else if (downloadStatus == 99) {
            cancelQueuedTask(task.path);
        } else if (DownloadStatus.isDownloading(downloadStatus)) {
            pauseTask(task.path);
        } else {
            //success
            log("success only delete in cached list");
        }
    }


    private void cancelDownloadingTasks(List<SimpleTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (SimpleTask task : tasks) {
            if (task == null) {
                continue;
            }
            // The path is not added to cancelledPaths here, so the resulting cancel callback
            // writes 201 rather than 301.
            if (task.downloadStatus == 21) {
                downloader.cancelTask(task.path);
            } else {
                log("not downloading can not cancel");
            }
        }
    }


    private void release() {
        // Drops any delayed startNextTask post so it cannot run after the downloader is stopped
        // and the store is closed.
        handler.removeCallbacksAndMessages(null);
        downloader.stopAll();
        downloadManager.close();
        subscriptions.unsubscribe();
    }

    /**
     * The lesson travels as a Parcelable extra and is handled by addLesson through onStartCommand.
     */
    public static void startDownload(Context context, Lesson record) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(KEY_COMMAND_TYPE, COMMAND_ADD);
        intent.putExtra(KEY_TASK, record);
        context.startService(intent);
    }

    /**
     * A single task is wrapped in a one-item list so handleIntent reads the same extra key for
     * both cancel commands; this command routes to cancelDownloadingTasks.
     */
    public static void cancelTask(Context context, SimpleTask task) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(KEY_COMMAND_TYPE, COMMAND_CANCEL_SINGLE);
        ArrayList<SimpleTask> tasks = new ArrayList<>(1);
        tasks.add(task);
        intent.putExtra(KEY_CANCEL_TASK_LIST, tasks);
        context.startService(intent);
    }


    /**
     * Same extra key as cancelTask, but this command type routes the list to removeTasks, which
     * handles each task by its status.
     */
    public static void cancelTasks(Context context, ArrayList<SimpleTask> tasks) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(KEY_COMMAND_TYPE, COMMAND_CANCEL_GROUP);
        intent.putExtra(KEY_CANCEL_TASK_LIST, tasks);
        context.startService(intent);
    }

    /**
     * Command ids carried in KEY_COMMAND_TYPE; handleIntent ignores any other value.
     */
    private static final int COMMAND_ADD = 1;
    private static final int COMMAND_CANCEL_SINGLE = 2;
    private static final int COMMAND_CANCEL_GROUP = 3;
    private static final String KEY_COMMAND_TYPE = "key_command_type";
    private static final String KEY_CANCEL_TASK_LIST = "key_cancel_task_list";
    private static final String KEY_TASK = "key_task";
}
