package com.solvilix.lib.anr.mt;

import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Method tracer: the app's methods call enter and exit with their numeric ids. Once tracing is started,
 * the main thread's calls are kept in a ring buffer of the latest events, for an ANR report to show what
 * the main thread ran last.
 */
public final class MethodTrace {
    static final int CAPACITY = 8192;
    /** Each event: uptime in ms (high 32 bits), method id (next 31 bits), 1 for enter or 0 for exit. */
    static final long[] EVENTS = new long[CAPACITY];
    static int count;
    static volatile boolean started;

    private MethodTrace() {
    }

    public static void enter(int id) {
        record(id, 1L);
    }

    public static void exit(int id) {
        record(id, 0L);
    }

    private static void record(int id, long enter) {
        // Calls made off the main thread or before start are dropped, so only the main thread
        // writes the buffer.
        if (!started || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // Example: uptime 1000 ms, id 5, enter packs to (1000 << 32) | 10 | 1, which dump prints
        // as "1000 5 E".
        EVENTS[count % CAPACITY] = (SystemClock.uptimeMillis() << 32) | ((long) id << 1) | enter;
        // Past Integer.MAX_VALUE the count drops back to CAPACITY, so dump still sees a full
        // buffer. Because MAX_VALUE % CAPACITY is 8191, the next write goes to slot 0 and the ring
        // order is kept.
        count = count == Integer.MAX_VALUE ? CAPACITY : count + 1;
    }

    public static void start() {
        started = true;
    }

    /**
     * Writes the kept events, oldest first, one "uptimeMs id E|X" line each.
     *
     * @return false when nothing was traced or the file could not be written
     */
    public static synchronized boolean dump(File file) {
        int end = count;
        // With fewer than CAPACITY events, every event is written, starting from slot 0; otherwise
        // the last CAPACITY events are written, starting at the slot after the newest one.
        int n = Math.min(end, CAPACITY);
        if (n == 0) {
            return false;
        }
        try (FileWriter writer = new FileWriter(file)) {
            for (int i = end - n; i < end; i++) {
                long e = EVENTS[i % CAPACITY];
                writer.write((e >>> 32) + " " + ((e & 0xFFFFFFFFL) >>> 1) + ((e & 1L) == 1L ? " E\n" : " X\n"));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
