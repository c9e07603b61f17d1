/*
 * Runs downloads on a shared pool of two threads. Each call becomes a Job that fetches its tasks
 * in order, and each task tries its mirrors in order until one succeeds. Bytes go to a ".part"
 * file beside the target, renamed to the target only after the whole body is read, so a partial
 * body never appears under the target name. Listener reports are posted to the main thread and
 * dropped once the job is cancelled. Jobs started under a tag are kept in a map so cancel can flag
 * them, abort their HTTP call and interrupt their thread.
 */
package com.solvilix.tools.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvilix.base.http.SBClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches files in the background with the app's HTTP client, mirror by mirror; a file is written
 * under a temporary name and renamed when complete. Downloads started under a tag can be cancelled
 * by that tag.
 */
public class Downloader {

    /**
     * Two threads, so at most two jobs run at once; later jobs wait in the executor's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Jobs by tag, guarded by synchronizing on this map. Only cancel removes an entry.
     */
    private static final Map<String, List<Job>> JOBS = new HashMap<>();

    /**
     * State shared by a worker thread and cancel, which runs on another thread; that is why
     * cancelled and call are volatile.
     */
    private static class Job {
        volatile boolean cancelled;
        volatile Call call;
        Future<?> future;
    }

    /**
     * Wraps the single task in a list and takes the common path.
     */
    public static void download(Context context, DownloadTask task, String tag, DownloadListener listener) {
        List<DownloadTask> tasks = new ArrayList<>();
        tasks.add(task);
        download(context, tasks, tag, listener);
    }

    /** Fetches the files one after another, without telling anyone. */
    public static void download(Context context, List<DownloadTask> tasks, String tag) {
        download(context, tasks, tag, null);
    }

    /**
     * Registers the job under its tag before submitting it, so a cancel with that tag reaches the
     * job even before it starts. A null tag means no cancel can reach it.
     */
    private static void download(Context context, final List<DownloadTask> tasks, String tag, final DownloadListener listener) {
        final OkHttpClient client = SBClient.getInstance(context).getHttpClient();
        final Job job = new Job();
        if (tag != null) {
            synchronized (JOBS) {
                List<Job> jobs = JOBS.get(tag);
                if (jobs == null) {
                    jobs = new ArrayList<>();
                    JOBS.put(tag, jobs);
                }
                jobs.add(job);
            }
        }
        job.future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                for (DownloadTask task : tasks) {
                    // Checked between tasks, so a cancelled job starts no further file.
                    if (job.cancelled) {
                        return;
                    }
                    fetch(client, job, task, listener);
                }
            }
        });
    }

    /**
     * Removes the tag's whole list at once, so a second cancel with the same tag, or one for an
     * unknown tag, does nothing.
     */
    public static void cancel(Context context, String tag) {
        List<Job> jobs;
        synchronized (JOBS) {
            jobs = JOBS.remove(tag);
        }
        if (jobs == null) {
            return;
        }
        for (Job job : jobs) {
            job.cancelled = true;
            if (job.call != null) {
                // Cancelling the OkHttp call makes a blocked execute or read fail with an
                // IOException inside fetch.
                job.call.cancel();
            }
            // Interrupts the worker if it is running, or stops a queued job from starting.
            job.future.cancel(true);
        }
    }

    private static void fetch(OkHttpClient client, Job job, final DownloadTask task, final DownloadListener listener) {
        // An existing target counts as done: nothing is fetched and onAlreadyDownloaded is
        // reported.
        final File dest = new File(task.getPath());
        if (dest.exists()) {
            post(job, new Runnable() {
                @Override
                public void run() {
                    listener.onAlreadyDownloaded(task);
                }
            }, listener);
            return;
        }
        // Error used when the task has no urls. Each failed mirror replaces it, so onError carries
        // the last mirror's failure.
        Throwable failure = new IOException("no url to download " + task.getPath());
        for (String url : task.getUrls()) {
            if (job.cancelled) {
                return;
            }
            // For example, /a/b.mp3 is written first as /a/b.mp3.part.
            File part = new File(dest.getPath() + ".part");
            try {
                // Stored in the job before it runs, so cancel can abort this request.
                job.call = client.newCall(new Request.Builder().url(url).build());
                try (Response response = job.call.execute()) {
                    // A status outside 2xx or a missing body fails this mirror, and the next url
                    // is tried.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    // OkHttp gives -1 when the length is unknown; the value goes to onStart
                    // unchanged.
                    final long size = response.body().contentLength();
                    final String message = response.message();
                    post(job, new Runnable() {
                        @Override
                        public void run() {
                            // resumable is always false here, since every attempt fetches from the
                            // first byte.
                            listener.onStart(task, false, size, message);
                        }
                    }, listener);
                    File dir = dest.getParentFile();
                    if (dir != null && !dir.exists()) {
                        // Parent directories are made before the .part file is opened, because
                        // FileOutputStream cannot create them.
                        dir.mkdirs();
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            // Checked on every chunk, so a cancel stops the copy within one
                            // 8192-byte buffer.
                            if (job.cancelled) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            // Copied into a final local so each posted report keeps its own
                            // chunk's count.
                            final long downloaded = done;
                            post(job, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(task, downloaded);
                                }
                            }, listener);
                        }
                    }
                }
                // Runs after both streams and the response are closed, so the target gets the
                // complete body.
                if (!part.renameTo(dest)) {
                    throw new IOException("cannot move " + part + " to " + dest);
                }
                post(job, new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(task);
                    }
                }, listener);
                // Success ends the mirror loop; no further mirror is tried.
                return;
            } catch (IOException e) {
                // Deletes what this mirror wrote before the next one starts.
                part.delete();
                failure = e;
            }
        }
        final Throwable error = failure;
        post(job, new Runnable() {
            @Override
            public void run() {
                listener.onError(task, error);
            }
        }, listener);
    }

    /**
     * Does nothing without a listener. The cancelled flag is read again on the main thread when
     * the report runs, so reports queued before a cancel are dropped as well.
     */
    private static void post(final Job job, final Runnable report, DownloadListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!job.cancelled) {
                    report.run();
                }
            }
        });
    }
}
