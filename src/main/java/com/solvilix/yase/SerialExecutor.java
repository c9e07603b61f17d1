/*
 * Runs submitted Runnables one at a time, in submission order, on its own HandlerThread. Commands
 * wait in mTasks, and only one is posted to the Handler at a time. When each Task ends it calls
 * toNext to post the next one, and mStopped records whether that chain is idle. Commands sent
 * before the looper is ready stay queued until onLooperPrepared makes the handler and starts the
 * chain. executeThenQuit queues a last task that quits the thread and sets end so that later
 * commands are refused. tryToJoin lets code on the executor thread queue a follow-up, or else see
 * the task already waiting.
 */
package com.solvilix.yase;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    /**
     * Stays null until the looper is prepared. executeOrNot checks for null so it does not post
     * too early.
     */
    private Handler mHandler = null;
    /**
     * True when no task is posted or running, so a new command must restart the chain itself.
     */
    private boolean mStopped = true;
    private final Queue<Task> mTasks = new ArrayDeque<>();
    private boolean end = false;
    private final HandlerThread mThread;
    public SerialExecutor(final String name) {
        this.mThread = new HandlerThread(name) {
            @Override
            protected void onLooperPrepared() {
                synchronized (SerialExecutor.this) {
                    // Handler() with no argument binds to the current thread's looper, and
                    // onLooperPrepared runs on this HandlerThread.
                    SerialExecutor.this.mHandler = new Handler();
                    SerialExecutor.this.toNext();
                }
            }
        };
        this.mThread.start();
    }
    @Override
    public void execute(@NonNull final Runnable command) {
        executeOrNot(command);
    }
    public boolean executeOrNot(@NonNull final Runnable command, @Nullable final Object userInfo) {
        synchronized (this) {
            // After end is set, commands are dropped and false is returned.
            if (!this.end) {
                this.mTasks.offer(new Task(command, userInfo));
                // Only an idle chain is restarted here. A running task's own toNext picks up the
                // new entry, and if the handler is still null onLooperPrepared does.
                if (this.mHandler != null && this.mStopped) {
                    toNext();
                }
            }
            return !this.end;
        }
    }
    public boolean executeOrNot(@NonNull final Runnable command) {
        return executeOrNot(command, null);
    }
    public void executeThenQuit(@NonNull final Runnable command, @Nullable final Object userInfo) {
        synchronized (this) {
            // The lock is reentrant and held across queuing and setting end, so no other command
            // can slip in behind the quitting task.
            if (executeOrNot(new Runnable() {
                @Override public void run() {
                    try {
                        command.run();
                    } catch (Throwable ignored) {}
                    SerialExecutor.this.mThread.quit();
                }
            }, userInfo)) {
                this.end = true;
            }
        }
    }
    public void executeThenQuit(@NonNull final Runnable command) {
        executeThenQuit(command, null);
    }
    /**
     * Only valid on the executor thread. When nothing waits, the command is queued and null is
     * returned, or IllegalStateException is thrown once ended. Otherwise the waiting head task is
     * returned so the caller can read its userInfo, and the command is not queued.
     */
    @Nullable public UserInfoCarrier tryToJoin(@NonNull final Runnable command) {
        if (Thread.currentThread() == this.mThread) {
            synchronized (this) {
                if (this.mTasks.isEmpty()) {
                    if (executeOrNot(command)) {
                        return null;
                    } else {
                        throw new IllegalStateException();
                    }
                } else {
                    return this.mTasks.peek();
                }
            }
        } else {
            throw new IllegalThreadStateException();
        }
    }
    private void toNext() {
        synchronized (this) {
            final Runnable next = this.mTasks.poll();
            // A null poll marks the chain idle, so the next executeOrNot call restarts it.
            this.mStopped = next == null;
            if (!this.mStopped) {
                this.mHandler.post(next);
            }
        }
    }
    private class Task implements Runnable, UserInfoCarrier {
        Task(@NonNull final Runnable command, @Nullable final Object userInfo) {
            this.mCommand = command;
            this.mUserInfo = userInfo;
        }
        @NonNull final Runnable mCommand;
        @Nullable final Object mUserInfo;
        @Nullable @Override public Object getUserInfo() {
            return this.mUserInfo;
        }
        @Override
        public void run() {
            try {
                this.mCommand.run();
            } catch (Throwable ignored) {}
            SerialExecutor.this.toNext();
        }
    }
    public interface UserInfoCarrier {
        @Nullable Object getUserInfo();
    }
}
