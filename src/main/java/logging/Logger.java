/*
 * Single log facade for the app: every public method funnels into print with one logcat level, and
 * the different names for a level behave the same. print writes to logcat and, for WARN and above,
 * appends a timestamped line to the shared sPending buffer. flush moves that buffer into
 * files/log/app.log, either inline or on a new thread. sPending is the only shared mutable state,
 * and every access to it holds its lock.
 */
package logging;

import android.content.Context;
import android.util.Log;

import com.solvilix.base.android.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: writes to logcat while enabled, and keeps warnings and errors in memory until
 * flush appends them to files/log/app.log, so a crash report can carry them.
 */
public final class Logger {
    /**
     * Limit in characters; once it is passed, the buffer is cut back to its newest 32768
     * characters before the next append.
     */
    private static final int MAX_PENDING = 64 * 1024;
    private static final StringBuilder sPending = new StringBuilder();
    /**
     * volatile, so a change made on one thread takes effect on the others; while disabled, nothing
     * reaches logcat or the buffer.
     */
    private static volatile boolean sEnabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void verbose(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        print(Log.INFO, tag, msg, t);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable t) {
        print(Log.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable t) {
        print(Log.ERROR, tag, null, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable t) {
        print(Log.ERROR, tag, null, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void critical(String tag, String msg) {
        print(Log.ASSERT, tag, msg, null);
    }

    public static void exception(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable t) {
        print(Log.ERROR, tag, msg, t);
    }

    public static void logThrowable(String tag, Throwable t) {
        print(Log.ERROR, tag, null, t);
    }

    public static void report(String tag, Throwable t) {
        print(Log.ERROR, tag, null, t);
    }

    private static void print(int level, String tag, String msg, Throwable t) {
        if (!sEnabled) {
            return;
        }
        // A null message logs as just the stack trace, and a null tag shows in logcat as Logger.
        String text = msg == null ? "" : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, tag == null ? "Logger" : tag, text);
        // Levels run DEBUG < INFO < WARN < ERROR < ASSERT, so only WARN, ERROR and ASSERT lines
        // are kept for the file.
        if (level < Log.WARN) {
            return;
        }
        synchronized (sPending) {
            // Keeps the newest lines when nothing flushes for long.
            if (sPending.length() > MAX_PENDING) {
                // For example, at 70000 characters it deletes the first 70000 - 32768 characters
                // and keeps the last 32768.
                sPending.delete(0, sPending.length() - MAX_PENDING / 2);
            }
            sPending.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(tag).append(": ").append(text).append('\n');
        }
    }

    public static void flush() {
        flush(false);
    }

    /**
     * @param sync write before returning (the process may die right after), else on a worker thread
     */
    public static void flush(boolean sync) {
        if (sync) {
            write();
            return;
        }
        // Each call starts its own thread. Since write takes and clears the buffer under the lock,
        // two flushes at once never write the same lines twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                write();
            }
        }, "logger-flush").start();
    }

    private static void write() {
        Context context = AppContext.getContext();
        String text;
        synchronized (sPending) {
            // Without an application context the buffer is kept for a later flush.
            if (context == null || sPending.length() == 0) {
                return;
            }
            text = sPending.toString();
            // The snapshot is cleared here and the file is written outside the lock, so print
            // calls on other threads aren't held up by disk I/O.
            sPending.setLength(0);
        }
        File dir = new File(context.getFilesDir(), "log");
        // If the folder can't be created, the snapshot taken above is dropped.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The true flag opens the file in append mode, so app.log grows across flushes.
        try (FileWriter writer = new FileWriter(new File(dir, "app.log"), true)) {
            writer.write(text);
        } catch (IOException e) {
            // Goes straight to logcat rather than through print, which would only queue the
            // failure for the next write.
            Log.w("Logger", "flush failed", e);
        }
    }
}
