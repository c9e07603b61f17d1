/*
 * Watches app startup in two ways. start raises a count kept in the starts file of the init
 * folder, and stop resets it to zero, so a start that finds a nonzero count knows that earlier
 * boots never reached stop. When enabled, start also runs a daemon thread that appends the main
 * thread's stack to an in-memory log every 100 ms until stop or the sample limit, and flush writes
 * that log out. init has to come first: without a folder the count is neither read nor written.
 */
package com.solvilix.lib.doctor;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Boot diagnostics: between start and stop it samples the main thread's stack, and flush writes
 * the samples to a log in the folder given to init.
 */
public final class Doctor {
    private static final long SAMPLE_MS = 100;
    /** A boot still running after a minute of samples is the finding; sampling ends there. */
    private static final int MAX_SAMPLES = 600;

    private static File dir;
    private static boolean enabled;
    private static final StringBuilder log = new StringBuilder();
    private static volatile Thread sampler;
    private static long startTime;
    /** Earlier starts that never reached stop, e.g. because the app died while booting. */
    private static int abnormalStarts;

    private Doctor() {
    }

    public static void init(Context context, File dumpDir, boolean enable) {
        dir = dumpDir;
        enabled = enable;
    }

    public static synchronized void start() {
        abnormalStarts = readCount();
        writeCount(abnormalStarts + 1);
        // The count is updated even when sampling is disabled or already running, so abnormal
        // starts are counted either way.
        if (!enabled || sampler != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        final Thread main = Looper.getMainLooper().getThread();
        sampler = new Thread("doctor") {
            @Override
            public void run() {
                try {
                    // stop sets sampler to null, which ends this loop at its next pass; a thread
                    // left over from an earlier start also ends once a later start replaces
                    // sampler.
                    for (int i = 0; sampler == this && i < MAX_SAMPLES; i++) {
                        sample(main.getStackTrace());
                        Thread.sleep(SAMPLE_MS);
                    }
                } catch (InterruptedException ignored) {
                }
            }
        };
        sampler.setDaemon(true);
        sampler.start();
    }

    private static void sample(StackTraceElement[] stack) {
        synchronized (log) {
            log.append("+").append(System.currentTimeMillis() - startTime).append("ms\n");
            for (StackTraceElement e : stack) {
                log.append("\tat ").append(e).append('\n');
            }
        }
    }

    public static synchronized void stop() {
        writeCount(0);
        sampler = null;
    }

    /** Writes the samples to boot.log in the dump folder and clears them. */
    public static void flush() {
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        synchronized (log) {
            try (Writer w = new FileWriter(new File(dir, "boot.log"))) {
                w.write(log.toString());
                // The log is cleared only after a successful write; on failure the samples stay
                // for a later flush.
                log.setLength(0);
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized int getAbnormalStartCount() {
        return abnormalStarts;
    }

    public static synchronized void resetAbnormalStartState() {
        abnormalStarts = 0;
        writeCount(0);
    }

    private static int readCount() {
        if (dir == null) {
            return 0;
        }
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(new File(dir, "starts")))) {
            // Example: a file holding 2 means two earlier boots died before stop, and start then
            // writes 3. A missing, empty or unparsable file counts as 0.
            return Integer.parseInt(r.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void writeCount(int count) {
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        try (Writer w = new FileWriter(new File(dir, "starts"))) {
            w.write(String.valueOf(count));
        } catch (IOException ignored) {
        }
    }
}
