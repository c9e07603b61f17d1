/*
 * Wraps the process-wide default uncaught-exception handler so that a TimeoutException on the
 * thread named FinalizerWatchdogDaemon is dropped, whether it is thrown directly or is the cause
 * of a RuntimeException. Every other throwable is passed to whichever handler was the default when
 * install() ran.
 */
package app.broadcast;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.concurrent.TimeoutException;

/**
 * 系统 Thread 崩溃命中
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ThreadCrashGuard {

  private static boolean isIgnorable(Thread t, Throwable e) {
    if (e == null) {
      return false;
    }

    String tn = t.getName();
    if (TextUtils.equals(tn, "FinalizerWatchdogDaemon") &&
        e instanceof TimeoutException) {
      // FinalizerWatchdogDaemon Timeout Exception
      return true;
    }

    return false;
  }

  public static void install() {
    Thread.UncaughtExceptionHandler dueHandler = Thread.getDefaultUncaughtExceptionHandler();

    Thread.setDefaultUncaughtExceptionHandler((t, e) -> handleUncaught(dueHandler, t, e));
  }

  private static void handleUncaught(Thread.UncaughtExceptionHandler dueHandler,
      Thread t, Throwable e) {
    // The cause is checked first, so a RuntimeException that wraps the watchdog timeout is
    // swallowed as well.
    if (e instanceof RuntimeException && isIgnorable(t, e.getCause())) {
      return;
    }

    if (isIgnorable(t, e)) {
      return;
    }

    // If there was no earlier default handler, non-ignorable throwables also end here without
    // being reported.
    if (dueHandler != null) {
      dueHandler.uncaughtException(t, e);
    }
  }
}
