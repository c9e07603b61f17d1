/*
 * Runs queued tasks one after another on the main thread, with a pause between them that depends
 * on the Android version. add wraps each task with its 1-based position, and runNext posts the
 * first one. After running, each task posts the next with the delay, so the chain continues to the
 * end of the list. release makes every later task skip its work, which also ends the chain.
 */
package task;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class DelayTaskQueue {

    private final List<Runnable> tasks = new ArrayList<>(5);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int delayMillis;
    private boolean released;

    /**
     * Delay is 128 ms below Android P, 32 ms on P and Q, and 16 ms on later versions.
     */
    public DelayTaskQueue() {
        int apiLevel = Build.VERSION.SDK_INT;
        int ms;
        if (apiLevel < Build.VERSION_CODES.P) {
            ms = 128;
        } else if (apiLevel == Build.VERSION_CODES.P || apiLevel == Build.VERSION_CODES.Q) {
            ms = 32;
        } else {
            ms = 16;
        }
        delayMillis = ms;
    }

    @UiThread
    public void runNext() {
        // Always starts from the first task, so calling this again runs the whole chain again.
        if(tasks.isEmpty()) {
            return;
        }

        Runnable task = tasks.get(0);
        handler.post(task);
    }

    @UiThread
    public void release() {
        released = true;
    }

    @UiThread
    public void add(final String name, final Runnable task) {
        // Tasks are never removed, so a task added while the chain is still running will be
        // reached.
        DelayTask item = new DelayTask(name, tasks.size() + 1, task);
        tasks.add(item);
    }

    private class DelayTask implements Runnable {

        private final String name;
        private final int index;
        private final Runnable task;

        public DelayTask(String name, int index, Runnable task) {
            this.name = name;
            this.index = index;
            this.task = task;
        }

        @Override
        public void run() {
            // Returning here also skips posting the next task, so the chain stops.
            if(released) {
                Logger.log("DelayTask", "released, ignore run: " + name);
                return;
            }

            long startTime = SystemClock.elapsedRealtime();

            Logger.log("DelayTask", "start run: " + name);
            task.run();
            Logger.log("DelayTask", "end run: " + name + ", used time: " + (SystemClock.elapsedRealtime() - startTime));

            // index 从 1 开始，正好指向下一个任务
            if (index < tasks.size()) {
                // With three tasks, the first (index 1) posts tasks.get(1), which is the second
                // task. The third has index 3, which is not below size 3, so nothing follows it.
                handler.postDelayed(tasks.get(index), delayMillis);
            }
        }
    }
}
