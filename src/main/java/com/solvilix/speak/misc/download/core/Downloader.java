/*
 * startTask records the task and queues it on a single worker thread, so tasks run one after
 * another in start order. run does all network and file work there and sends every callback
 * through the main-looper handler. The handler runs posts in order, so the listener hears them in
 * the order they were made. cancelTask sets a flag the copy loop checks, and also cancels the live
 * call.
 */
package com.solvilix.speak.misc.download.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one task at a time to its path (through a ".tmp" file) on a worker thread and reports
 * to its listener on the main thread. A file already at the path counts as done.
 */
public class Downloader {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final DownloadListener listener;
    /**
     * Shared by the main and worker threads, hence volatile. startTask sets current and finish
     * clears it on the main thread, so isWorking is true from start until the last callback is
     * delivered.
     */
    private volatile DownloadTask current;
    private volatile Call call;
    private volatile boolean canceled;

    public Downloader(Context context, DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isWorking() {
        return current != null;
    }

    public void startTask(final DownloadTask task) {
        current = task;
        canceled = false;
        post(() -> listener.onTaskStarted(task));
        worker.execute(() -> run(task));
    }

    /**
     * Acts only when path matches the running task's path; any other path, or null, does nothing.
     * Cancelling the call makes a blocked execute or read throw, which lands in the catch with the
     * flag already set.
     */
    public void cancelTask(String path) {
        DownloadTask task = current;
        if (task != null && path != null && path.equals(task.getPath())) {
            canceled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }

    public void stopAll() {
        DownloadTask task = current;
        if (task != null) {
            cancelTask(task.getPath());
        }
        // shutdown still runs tasks already queued but refuses new ones, so startTask after
        // stopAll throws RejectedExecutionException.
        worker.shutdown();
    }

    private void run(final DownloadTask task) {
        File file = new File(task.getPath());
        // A file already at the path counts as complete and no request is made. That is why the
        // body goes to a ".tmp" file first: an unfinished download never sits at the final path.
        if (file.exists()) {
            post(() -> listener.onFileExist(task));
            finish();
            return;
        }
        File tmp = new File(task.getPath() + ".tmp");
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            call = client.newCall(new Request.Builder().url(task.getUrl()).build());
            post(() -> listener.onDownloadUrlStarted(task, task.getUrl()));
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A non-2xx reply or a missing body fails the task with a message naming the
                // status code.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                final long length = body.contentLength();
                final boolean range = "bytes".equals(response.header("Accept-Ranges"));
                final String eTag = response.header("ETag");
                post(() -> listener.onCheckCompleted(task, range, length, eTag));
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    // Progress is the running byte total, posted after each read of at most 8192
                    // bytes: a 20000-byte body read in full chunks reports 8192, 16384, then
                    // 20000.
                    while ((n = in.read(buf)) != -1) {
                        // The flag is checked before writing, so the chunk just read is dropped.
                        if (canceled) {
                            throw new IOException("Canceled");
                        }
                        out.write(buf, 0, n);
                        done += n;
                        final long progress = done;
                        post(() -> listener.onTaskProgressUpdated(task, progress));
                    }
                }
            }
            // The rename runs only after the streams and the response are closed.
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot move " + tmp + " to " + file);
            }
            post(() -> listener.onTaskCompleted(task));
        } catch (final Exception e) {
            // Any exception, a failed rename included, deletes the tmp file. The flag, not the
            // exception type, decides between canceled and failed.
            tmp.delete();
            if (canceled) {
                post(() -> listener.onTaskCanceled(task));
            } else {
                // Both failure callbacks share one post, so they run back to back.
                post(() -> {
                    listener.onDownloadUrlFailed(task, e.getMessage(), e);
                    listener.onTaskFailed(task, e);
                });
            }
        }
        finish();
    }

    private void finish() {
        call = null;
        post(() -> {
            // Cleared inside the post, after every earlier callback, so onDownloadAntComplete is
            // always the last call for a task.
            current = null;
            listener.onDownloadAntComplete();
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
