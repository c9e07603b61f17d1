/*
 * Confirms a suspected ANR and reports it to an AnrListener with trace file paths, an error and
 * runtime stats. onAnrCaught arms a delayed task in pendingSubscription, and that task submits
 * when it completes. onAnrTraceLogWrote, if called after it, cancels the task and submits at once.
 * submitAnrIssue throttles by lastSubmitTime, then inside an Observable checks for a real ANR
 * (native flag, main looper head message, ActivityManager error state) and emits an Anr.AnrInfo.
 */
package anr.skeleton;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.solvilix.lib.anr.Anr;
import com.solvilix.lib.anr.ApplicationNotResponding;
import com.solvilix.lib.anr.dumper.AnrDumper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.Logger;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SkeletonAnr {
  private final Context context;
  private final Anr.AnrListener listener;
  private final Thread thread;
  /**
   * elapsedRealtime in ms of the last accepted submission; both entry points skip work while fewer
   * than 200 000 ms have passed since it.
   */
  private volatile long lastSubmitTime;
  /**
   * Non-null only from onAnrCaught arming its task until that task completes or onAnrTraceLogWrote
   * cancels it.
   */
  private volatile Subscription pendingSubscription;

  public SkeletonAnr(Context context, Anr.AnrListener listener,
      Thread thread) {
    this.context = context;
    this.listener = listener;
    this.thread = thread;
  }

  /**
   * The native error takes priority; the fallback names the timeout in ms and carries the watched
   * thread.
   */
  private static Throwable buildAnrError(long timeout, Thread thread) {
    Throwable error = AnrDumper.nativeGetAnrError(timeout);
    if (error != null) {
      return error;
    }

    StringBuilder builder = new StringBuilder(64);
    return new ApplicationNotResponding(builder
        .append("Application Not Response At Least ").append(timeout)
        .append("ms Without Any Reason").toString(), thread);
  }


  private static boolean isProcessNotResponding(Context context) {
    ActivityManager.ProcessErrorStateInfo info = findErrorStateInfo(context);

    return info != null &&
        info.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
  }

  /**
   * Returns true at once when the native flag is false. Otherwise a looper head message at least
   * timeout old confirms the ANR; if it is newer or unreadable (0 or -1), the error state is
   * polled five times with sleeps of 500, 250, 166, 125 and 100 ms, and any thrown failure ends
   * polling with false.
   */
  private static boolean waitForAnr(Context context, long timeout) {
    if (!AnrDumper.nativeGetIgnoreMyQuitSig()) {
      return true;
    }

    int result = checkMainLooperStalled(timeout);
    if (result > 0) {
      return true;
    }

    try {
      int count = 5;

      for (int i = 1; i <= count; i++) {
        if (isProcessNotResponding(context)) {
          return true;
        }

        Thread.sleep(500 / i);
      }
    } catch (Throwable error) {
      // stop polling on any failure
    }
    return false;
  }

  /**
   * A resumed activity selects 2000 ms, otherwise 10 000 ms; the value drives both the looper-age
   * check and the error message.
   */
  private static long getAnrTimeout() {
    if (hasResumedActivity()) {
      return 2 * 1000;
    } else {
      return 10 * 1000;
    }
  }

  /**
   * Both pid and uid must match; a missing service, an empty list or a thrown exception gives
   * null.
   */
  private static ActivityManager.ProcessErrorStateInfo findErrorStateInfo(Context context) {
    try {
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      if (activityManager == null) {
        return null;
      }

      List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = activityManager.getProcessesInErrorState();
      if (processesInErrorState == null || processesInErrorState.isEmpty()) {
        return null;
      }

      final int pid = Process.myPid();
      final int uid = Process.myUid();

      for (ActivityManager.ProcessErrorStateInfo info : processesInErrorState) {
        if (info.uid == uid && info.pid == pid) {
          return info;
        }
      }
    } catch (Throwable error) {
      Logger.error("SkeletonAnr", error);
    }

    return null;
  }

  @Nullable
  private static Map<String, String> getRuntimeStats() {
    return Debug.getRuntimeStats();
  }

  private static void log(String msg) {
    Logger.info("SkeletonAnrJava", msg);
  }

  /**
   * Reads ActivityThread's mActivities map by reflection and returns true at the first record
   * whose paused field is false; an empty map or any reflective failure gives false.
   */
  @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
  private static boolean hasResumedActivity() {
    try {
      Class<?> cls = Class.forName("android.app.ActivityThread");
      Method currentActivityThread = cls.getMethod("currentActivityThread");
      Object activityThread = currentActivityThread.invoke(null);
      Field activitiesField = cls.getDeclaredField("mActivities");
      activitiesField.setAccessible(true);

      Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
      if (activities.size() < 1) {
        return false;
      }

      for (Object activity : activities.values()) {
        Field pausedField = activity.getClass().getDeclaredField("paused");
        pausedField.setAccessible(true);

        if (!pausedField.getBoolean(activity)) {
          return true;
        }
      }
    } catch (Throwable error) {
      error.printStackTrace();
    }

    return false;
  }

  // 1: head message waited at least timeout, 0: not yet, -1: unknown
  private static int checkMainLooperStalled(long timeout) {
    try {
      // 1.获取主线程对应的 MessageQueue 对象
      Looper looper = Looper.getMainLooper();
      MessageQueue queue = looper.getQueue();

      // 2.反射 mMessages
      Field field = queue.getClass().getDeclaredField("mMessages");
      field.setAccessible(true);

      Message msg = (Message) field.get(queue);
      // An empty queue leaves msg null and falls through to -1, as does any reflection failure.
      if (msg != null) {
        final long when = msg.getWhen();

        long now = SystemClock.uptimeMillis();
        // Example: when 1000, now 3500 and timeout 2000 give an age of 2500, so 1; with now 2500
        // the age is 1500, so 0.
        return now - when < timeout ? 0 : 1;
      }

    } catch (Throwable error) {
      Logger.error("SkeletonAnr", error);
    }

    return -1;
  }

  private void submitAnrIssue() {
    if (listener == null) {
      return;
    }

    final long current = SystemClock.elapsedRealtime();
    if (current - lastSubmitTime < 200 * 1000) {
      return;
    }

    // Stamped before the Observable runs, so a later call in the window is dropped even if this
    // one finds no ANR.
    lastSubmitTime = current;

    Observable.h(new Observable.OnSubscribe<Anr.AnrInfo>() {
      @Override
      public void call(Subscriber<? super Anr.AnrInfo> subscriber) {
        try {
          subscriber.onStart();

          long timeout = getAnrTimeout();
          // Without a confirmed ANR the stream completes with no onNext, so the listener is not
          // called.
          if (!waitForAnr(context, timeout)) {
            log("submit anr issue: anr hasn't happen");
            subscriber.onCompleted();
            return;
          }

          log("collect runtime info");
          List<String> files = new ArrayList<String>();

          // The method trace path is added only when Anr.writeMethodTraceLog() returns true; the
          // system trace path is always added after it.
          if (Anr.writeMethodTraceLog()) {
            files.add(Anr.getMethodTraceFile());
          }

          files.add(Anr.getSystemTraceFile());
          log("ready to submit");

          subscriber.onNext(new Anr.AnrInfo(files, thread, buildAnrError(timeout,
              thread), getRuntimeStats()));
          subscriber.onCompleted();
        } catch (Throwable e) {
          subscriber.onError(e);
        }
      }
    }).c0(Schedulers.a()).a0(new Subscriber<Anr.AnrInfo>() {
      @Override
      public void onNext(Anr.AnrInfo result) {
        listener.onAnr(result);
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }
    });
  }

  /**
   * Checks the throttle without updating lastSubmitTime; a catch while a task is still pending is
   * logged and ignored.
   */
  public void onAnrCaught() {
    final long current = SystemClock.elapsedRealtime();
    if (current - lastSubmitTime < 200 * 1000) {
      return;
    }

    if (pendingSubscription != null) {
      log("invalid state, task isn't null when anr caught");
      return;
    }

    log("onAnrCaught, submit issue after x seconds");
    // When the stream built from 5 and TimeUnit.SECONDS completes, the field is cleared first so a
    // later onAnrCaught can arm again, then submitAnrIssue runs.
    pendingSubscription = Observable.l0(5, TimeUnit.SECONDS).c0(Schedulers.c()).a0(new Subscriber<Long>() {
      @Override
      public void onNext(Long aLong) {
      }

      @Override
      public void onCompleted() {
        log("submit issue from delay task");

        pendingSubscription = null;
        submitAnrIssue();
      }

      @Override
      public void onError(Throwable e) {
      }
    });
  }

  /**
   * Must follow onAnrCaught; with no pending task it only logs. Otherwise the task is cancelled
   * and cleared so it cannot submit a second time.
   */
  public void onAnrTraceLogWrote() {
    if (pendingSubscription == null) {
      log("onAnrTraceLogWrote, invalid state");
      return;
    }

    log("onAnrTraceLogWrote, cancel previous delay task, because current has more info");
    pendingSubscription.unsubscribe();
    pendingSubscription = null;

    submitAnrIssue();
  }

}
