/*
 * Runs process-startup setup for the app runtime. cleanUp opens a lock file named per device under
 * the app's "skeleton" directory and tries to lock it. If another holder keeps the lock, it checks
 * the pid stored in the file and, when that pid is not a live, signalable process, deletes WebView
 * data lock files. It then writes its own pid. The other methods record whether the app is
 * debuggable, set kotlinx.coroutines scheduler system properties, and register an RxJava scheduler
 * hook backed by fixed, named thread pools.
 */
package app.runtime;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.solvilix.kit.BayUtilMisc;


import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

import logging.Logger;

public class SkeletonUtils {
  private static final String TAG = "SkeletonUtils";
  /**
   * Kept in static fields so the file stays open and the lock stays held. Closing the channel
   * would release the lock.
   */
  private static RandomAccessFile lockFile;
  private static FileLock processLock;
  private static boolean debuggable;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void cleanUp(Context context) {
    Logger.info(TAG, "clean up runtime context");
    // The lock name uses the value from BayUtilMisc.getOaid, or the package name when that is
    // empty.
    String oaid = BayUtilMisc.getOaid(context);
    if (TextUtils.isEmpty(oaid)) {
      oaid = context.getPackageName();
    }

    File file = new File(context.getDir("skeleton", Context.MODE_PRIVATE), oaid + ".lock");
    try {
      // If the lock file cannot be opened, cleanUp stops here with no lock and no pid written.
      lockFile = new RandomAccessFile(file, "rw");
    } catch (Throwable e) {
      return;
    }

    final int MAX = 16;
    Logger.info(TAG, "try to get file lock: " + file.getAbsolutePath());
    // Makes up to 16 tryLock attempts with 100 ms between them and no sleep after the last, so the
    // wait is at most about 1.5 s. A thrown exception, such as OverlappingFileLockException when
    // this process already holds the lock, counts as not acquired.
    for (int i = 1; i <= MAX; i++) {
      try {
        processLock = lockFile.getChannel().tryLock();
      } catch (Throwable e) {
      }
      if (processLock != null || i == MAX) {
        break;
      }

      try {
        Thread.sleep(100 * 1);
      } catch (InterruptedException e) {
      }
    }

    // A return of 0 means the stored pid is alive and signalable, so the WebView locks are kept.
    // Any other code (1 to 5) leads to their deletion.
    if (processLock == null) {
      int ret = killPreviousProcess(lockFile);
      Logger.info(TAG, "kill old process: " + ret);
      if (ret != 0) {
        removeStaleLocks(context);
      }
    }

    Logger.info(TAG, "write process info");
    // The pid is written whether or not the lock was acquired.
    writePid(lockFile);
  }

  /**
   * Deletes three WebView data lock files in turn. Each result is only logged, and any throwable
   * ends the sequence silently.
   */
  private static void removeStaleLocks(Context context) {
    try {
      Logger.info(TAG, "fix by remove lock");

      String fileName1 = "webview";
      String fileName2 = "webview_data.lock";
      boolean status = getLockFile(context, fileName1, fileName2).delete();
      Logger.info(TAG, "remove lock1: " + status);

      fileName1 = "x5webview";
      fileName2 = "webview_data_x5.lock";
      status = getLockFile(context, fileName1, fileName2).delete();
      Logger.info(TAG, "remove lock2: " + status);

      fileName1 = "hws_webview";
      fileName2 = "webview_data.lock";
      status = getLockFile(context, fileName1, fileName2).delete();
      Logger.info(TAG, "remove lock3: " + status);
    } catch (Throwable e) {
    }
  }

  /**
   * context.getDir creates the directory if needed. The returned file itself may not exist, in
   * which case delete returns false.
   */
  private static File getLockFile(Context context, String fileName1, String fileName2) {
    String processName = BayUtilMisc.getProcessName(context);
    // The directory gets an "_" + process name suffix outside the main process. For example,
    // "webview" becomes "webview_<process name>".
    if (!TextUtils.equals(processName, context.getPackageName())) {
      fileName1 = fileName1 + "_" + processName;
    }

    return new File(context.getDir(fileName1, Context.MODE_PRIVATE), fileName2);
  }

  /**
   * Stays false until initDebuggable has run successfully.
   */
  public static boolean isDebuggable() {
    return debuggable;
  }

  /**
   * Signal 0 sends nothing and only checks whether the pid exists and may be signalled. The result
   * is 0 for alive, 3 for no such process, 4 for no permission and 5 for any other errno.
   */
  private static int probeProcess(int pid) {
    int ret = 5;
    try {
      Os.kill(pid, 0);
      ret = 0;
    } catch (ErrnoException e) {
      if (e.errno == OsConstants.ESRCH) {
        Logger.warn(TAG, "process did not exist, maybe error pid");
        ret = 3;
      } else if (e.errno == OsConstants.EPERM) {
        Logger.warn(TAG, "pid reused");
        ret = 4;
      } else {
        Logger.warn(TAG, "wtf kill(2)");
        ret = 5;
      }
    }
    return ret;
  }

  /**
   * Returns 1 when no pid can be read (an empty file makes readInt throw EOFException), 2 for a
   * pid of 0 or below, and otherwise the probeProcess code.
   */
  private static int killPreviousProcess(RandomAccessFile file) {
    int pid = 0;

    try {
      file.seek(0L);
      // Reads the 4-byte big-endian int that writePid stores with writeInt.
      pid = file.readInt();
    } catch (Throwable e) {
      Logger.warn(TAG, "get previous pid failed");
      return 1;
    }

    Logger.info(TAG, "get previous pid: " + pid);
    if (pid <= 0) {
      return 2;
    }

    return probeProcess(pid);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void initDebuggable(Context context) {
    try {
      ApplicationInfo ai = context.getApplicationInfo();
      debuggable = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void configureCoroutines() {
    // These properties only take effect if set before kotlinx.coroutines first reads them, so this
    // has to run before any coroutine use. The values allow 2 default-dispatcher threads and 4 for
    // IO.
    System.setProperty("kotlinx.coroutines.default.parallelism", "2");
    System.setProperty("kotlinx.coroutines.scheduler.core.pool.size", "2");
    System.setProperty("kotlinx.coroutines.scheduler.max.pool.size", "4");
    System.setProperty("kotlinx.coroutines.scheduler.keep.alive.sec", "120");
    System.setProperty("kotlinx.coroutines.io.parallelism", "4");
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void configureRxSchedulers() {
    try {
      // The computation scheduler gets 2 threads and the IO scheduler 12. Returning null from a
      // hook method leaves RxJava on its own default scheduler.
      RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
        @Override
        public Scheduler getComputationScheduler() {
          try {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
            executor.setThreadFactory(new NamedThreadFactory("BayComputation"));
            return Schedulers.from(executor);
          } catch (Throwable e) {
            return null;
          }
        }

        @Override
        public Scheduler getIOScheduler() {
          try {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(12);
            executor.setThreadFactory(new NamedThreadFactory("BayIO"));
            return Schedulers.from(executor);
          } catch (Throwable e) {
            return null;
          }
        }
      });
    } catch (Throwable e) {
    }
  }

  private static void writePid(RandomAccessFile file) {
    try {
      // Truncates first so the file holds exactly one 4-byte pid. The sync pushes it to storage
      // before a later process reads it.
      file.setLength(0L);
      file.writeInt(Process.myPid());
      file.getFD().sync();
    } catch (Throwable e) {
      Logger.warn(TAG, "write process info failed");
    }
  }

  /**
   * Names threads as prefix plus a counter starting at 1, for example "BayIO1", "BayIO2". Each
   * thread is non-daemon and runs at normal priority.
   */
  private static class NamedThreadFactory implements ThreadFactory {

    private final ThreadGroup group;
    private final AtomicInteger threadCount = new AtomicInteger(1);
    private final String namePrefix;

    NamedThreadFactory(String name) {
      SecurityManager s = System.getSecurityManager();
      group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
      // A stack size of 0 means the platform default is used.
      Thread t = new Thread(group, r, namePrefix + threadCount.getAndIncrement(), 0);
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      if (t.getPriority() != Thread.NORM_PRIORITY) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      return t;
    }
  }
}
