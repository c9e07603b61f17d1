/*
 * Callbacks that Downloader posts to the main thread for each task. onStart fires once a mirror
 * answers and onProgress follows each chunk; then onCompleted, onAlreadyDownloaded or onError.
 */
package com.solvilix.tools.downloader;

/** What a download reports, on the main thread. */
public interface DownloadListener {
    /** The server's answer: whether it resumes a partial file, the total size, its message. */
    void onStart(DownloadTask task, Boolean resumable, long size, String message);

    /**
     * downloadedSize is the running byte count of the current mirror's attempt.
     */
    void onProgress(DownloadTask task, long downloadedSize);

    void onCompleted(DownloadTask task);

    /** The file was there already; nothing was fetched. */
    void onAlreadyDownloaded(DownloadTask task);

    void onError(DownloadTask task, Throwable error);
}
