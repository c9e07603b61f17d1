/*
 * Downloader calls these per task in order. First comes onTaskStarted, then either onFileExist, or
 * onDownloadUrlStarted and onCheckCompleted followed by progress updates. One of completed, failed
 * or canceled follows, and onDownloadAntComplete comes last.
 */
package com.solvilix.speak.misc.download.core;

/**
 * Callbacks of a Downloader, all made on the main thread.
 */
public interface DownloadListener {
    void onTaskStarted(DownloadTask task);

    void onFileExist(DownloadTask task);

    /**
     * rangeSupport is true only for an Accept-Ranges header of bytes; contentLength is -1 when
     * unknown; eTag may be null.
     */
    void onCheckCompleted(DownloadTask task, Boolean rangeSupport, long contentLength, String eTag);

    void onDownloadUrlStarted(DownloadTask task, String url);

    void onTaskProgressUpdated(DownloadTask task, long progress);

    void onDownloadUrlFailed(DownloadTask task, String msg, Throwable t);

    void onTaskFailed(DownloadTask task, Throwable e);

    void onTaskCanceled(DownloadTask task);

    void onTaskCompleted(DownloadTask task);

    /** The downloader finished its task, whatever the outcome, and can take the next one. */
    void onDownloadAntComplete();
}
