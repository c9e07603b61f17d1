package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 执行异步任务，通过 Handler 机制返回处理结果到 UI 线程。
 *
 * @param <Params> The type of parameters
 * @param <Result> The type of the result
 */
public abstract class c_2<Params, Progress, Result> {
    /**
     * The current status value
     */
    volatile int L = b_2.U;

    /**
     * 后台任务线程的执行优先级
     */
    int O = 5;

    /**
     * 接收任务执行完毕的结果
     */
    Handler x = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Only what=1 messages are sent, each wrapping the finished task and a single result,
            // so T[0] is that result.
            a_2<Result> result = (a_2<Result>) msg.obj;
            // UI_THREAD
            if (msg.what == 1) {
                result.S.onPostExecute(result.T[0]);
                // Status moves to W only after onPostExecute returns on the main thread.
                result.S.L = b_2.W;
                // Clearing obj drops the reference to the task once its result is delivered.
                msg.obj = null;
            }

        }
    };

    /**
     * The worker call of the task
     */
    final d_2<Params, Result> M = new d_2<Params, Result>() {
        @Override
        public final Result call() {
            // Runs on the worker thread, so the priority O applies to the thread computing l().
            Process.setThreadPriority(O);
            return l();
        }
    };

    /**
     * The future task
     */
    final FutureTask<Result> N = new FutureTask<Result>(M) {
        @Override
        protected final void done() {
            try {
                // done() also runs after cancel or failure; get() then throws and nothing is
                // posted, so onPostExecute never runs for those.
                Message message = Message.obtain();
                message.what = 1;
                // get() does not block here because done() runs only after the task has completed.
                message.obj = new a_2<Result>(c_2.this, get());
                x.sendMessage(message);
            } catch (InterruptedException | ExecutionException | CancellationException e) {
                // no result to deliver
            }
        }
    };

    /**
     * Computes the result on a background thread.
     */
    protected abstract Result l();

    /**
     * Executed in the main thread when the task has finished.
     */
    protected void onPostExecute(Result result) {
    }


    Params[] P;


    /**
     * Indicates the current status of the task.
     */
    public static final class b_2 {
        public static final int U = 1;
        public static final int V = 2;
        public static final int W = 3;

        /**
         * m() returns a copy, so callers cannot alter the shared status table.
         */
        private static final int[] X = new int[]{U, V, W};

        public static int[] m() {
            return X.clone();
        }

        protected b_2() {
        }
    }

    static final class a_2<Data> {
        final c_2 S;
        final Data[] T;

        a_2(c_2 task, Data... data) {
            this.S = task;
            this.T = data;
        }
    }

    abstract class c_3 extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public c_3(d_2 worker) {
            super(worker);
            // Takes the worker's priority, which is 10 unless the worker sets another value.
            this.priority = worker.priority;
        }
    }

    /**
     * A worker call implementation.
     */
    abstract static class d_2<Params, Result> implements Callable<Result> {
        Params[] Y;
        int priority = 10;
    }

}
