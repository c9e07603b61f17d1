/*
 * Paces Runnables onto a Looper. post adds them to a bounded queue, and one worker thread takes
 * them in order and hands each to a Handler on that looper. After posting a task, the worker
 * sleeps the full interval if that task came sooner than the interval after the previous one.
 * shutdown stops the worker and drops both queued tasks and tasks already handed to the handler.
 */
package com.solvilix.speak.learning.extensive.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import logging.Logger;

/**
 * posts queued tasks to the looper one by one from a worker thread,
 * sleeping for the interval when tasks arrive faster than it
 */
public class SmoothTaskQueue {
    /**
     * Fair queue with capacity 50000. add throws when the queue is full, and post catches and logs
     * that, dropping the task.
     */
    private BlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(50000, true);
    private Thread thread;
    private Handler handler;
    private volatile boolean stopped = false;
    private int minIntervalMs;

    public SmoothTaskQueue(Looper looper, int intervalMs) {
        this.minIntervalMs = intervalMs;
        handler = new Handler(looper);
        thread = new Thread(new QueueWorker());
        thread.start();
    }

    private static void logDebug(String msg) {
        Logger.debug("SmoothTaskQueue", msg);
    }

    private static void logError(String msg, Throwable throwable) {
        Logger.error("SmoothTaskQueue", msg, throwable);
    }

    public void shutdown() {
        stopped = true;
        // The interrupt unblocks take() or sleep(), and the InterruptedException ends the loop
        // through the worker's outer catch.
        thread.interrupt();
        handler.removeCallbacksAndMessages(null);
        queue.clear();
    }

    public void post(Runnable runnable) {
        try {
            boolean success = queue.add(runnable);
            logDebug("post task: " + success);
        } catch (Throwable e) {
            logError("add task failed", e);
        }
    }

    private class QueueWorker implements Runnable {
        /**
         * Starts at 0, so the first task never triggers a sleep.
         */
        private long lastRunTime = 0L;

        @Override
        public void run() {
            try {
                while (!stopped) {
                    Runnable runnable = queue.take();
                    long current = SystemClock.elapsedRealtime();
                    long interval = current - lastRunTime;
                    // Rechecked after the blocking take, so a task taken during shutdown is not
                    // handed to the handler.
                    if (!stopped) {
                        handler.post(runnable);
                    }
                    lastRunTime = SystemClock.elapsedRealtime();

                    // Example with 200 ms: a post at 1000 and a take at 1050 give an interval of
                    // 50. This task still goes out at once, and the worker sleeps 200 ms before
                    // the next take.
                    if (interval < minIntervalMs) {
                        Thread.sleep(minIntervalMs);
                    }
                }
            } catch (Throwable e) {
                Logger.exception("SmoothTaskQueue", "core handle error", e);
            }
        }
    }
}
