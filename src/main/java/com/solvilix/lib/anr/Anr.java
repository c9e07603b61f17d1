/*
 * Detects a blocked main thread and gathers what an ANR report needs. init sets the folder for
 * trace output, and startMethodTrace turns on MethodTrace recording. startAnrWatchDog runs a
 * daemon thread that checks the main looper at every interval. When a check fails, collect writes
 * the method trace into the folder, adds the system trace path, takes the main thread's current
 * stack and runtime stats, and passes the result to the listener.
 */
package com.solvilix.lib.anr;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

/**
 * ANR monitor: a watchdog thread that finds the main thread blocked, and the method trace whose
 * ring buffer it writes out for the report.
 */
public final class Anr {
    static final long WATCHDOG_INTERVAL_MS = 5000;
    private static final String SYSTEM_TRACE_FILE = "/data/anr/traces.txt";
    /**
     * Set only by a successful init; until then writeMethodTraceLog returns false.
     */
    private static File sDir;

    private Anr() {
    }

    public static boolean init(Context context, String dir) {
        if (dir == null) {
            return false;
        }
        File file = new File(dir);
        // A missing folder is created; if that fails, init returns false and keeps any folder set
        // earlier.
        if (!file.isDirectory() && !file.mkdirs()) {
            return false;
        }
        sDir = file;
        return true;
    }

    /** The launcher starts an out-of-process dumper, which this monitor does not use. */
    public static boolean init(Context context, String dir, ProcessLauncher launcher) {
        return init(context, dir);
    }

    public static void startMethodTrace(Context context) {
        // The context is not used; only MethodTrace's started flag changes.
        MethodTrace.start();
    }

    public static boolean writeMethodTraceLog() {
        return sDir != null && MethodTrace.dump(new File(getMethodTraceFile()));
    }

    public static String getMethodTraceFile() {
        // Before a successful init, sDir is null, which File treats as no parent, so this gives a
        // bare relative name.
        return new File(sDir, "method_trace.txt").getPath();
    }

    public static String getSystemTraceFile() {
        return SYSTEM_TRACE_FILE;
    }

    /**
     * Posts a tick to the main thread every WATCHDOG_INTERVAL_MS; a tick not run by the next check
     * means the main thread is blocked, and the listener hears of it once per block.
     */
    public static void startAnrWatchDog(Context context, final AnrListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread watchdog = new Thread("anr-watchdog") {
            // Written on the main thread by the posted runnable and read on the watchdog thread,
            // hence volatile.
            private volatile long tick;

            @Override
            public void run() {
                boolean reported = false;
                while (!isInterrupted()) {
                    final long sent = SystemClock.uptimeMillis();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            tick = sent;
                        }
                    });
                    try {
                        Thread.sleep(WATCHDOG_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // Example: a tick sent at 10000 ms is checked at about 15000 ms. If the main
                    // thread ran it, tick equals 10000 and the reported flag is cleared. Otherwise
                    // the listener is called, and later failed checks stay quiet until a tick gets
                    // through again.
                    if (tick == sent) {
                        reported = false;
                    } else if (!reported) {
                        reported = true;
                        // The listener runs on the watchdog thread, not on the main thread.
                        listener.onAnr(collect());
                    }
                }
            }
        };
        watchdog.setDaemon(true);
        watchdog.start();
    }

    static AnrInfo collect() {
        Thread thread = Looper.getMainLooper().getThread();
        List<String> files = new ArrayList<>();
        if (writeMethodTraceLog()) {
            files.add(getMethodTraceFile());
        }
        // The system trace path is always listed, whether or not that file exists or can be read.
        files.add(getSystemTraceFile());
        Throwable error = new Throwable("Application Not Responding for at least "
            + WATCHDOG_INTERVAL_MS + " ms");
        // The stack is replaced with the main thread's stack at this moment, so getStack shows
        // where the main thread is stuck and not this thread.
        error.setStackTrace(thread.getStackTrace());
        return new AnrInfo(files, thread, error, Debug.getRuntimeStats());
    }

    public interface AnrListener {
        void onAnr(AnrInfo info);
    }

    public interface ProcessLauncher {
        boolean launch(Context context, String... args);
    }

    public static class AnrInfo {
        private final List<String> mFiles;
        private final Thread mThread;
        private final Throwable mError;
        private final Map<String, String> mStats;

        public AnrInfo(List<String> files, Thread thread, Throwable error, Map<String, String> stats) {
            mFiles = files;
            mThread = thread;
            mError = error;
            mStats = stats;
        }

        public List<String> getFiles() {
            return mFiles;
        }

        public String getName() {
            return mThread.getName();
        }

        public String getMessage() {
            return mError.getMessage();
        }

        public String getStack() {
            return Log.getStackTraceString(mError);
        }

        /** Runtime stats and the trace files, for the report's extra fields. */
        public Map<String, String> getExtra() {
            // A copy, so adding the files entry leaves the stored stats map unchanged.
            Map<String, String> extra = new HashMap<>(mStats);
            extra.put("files", mFiles.toString());
            return extra;
        }
    }
}
