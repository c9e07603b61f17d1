/*
 * Downloads a PDF from a URL into a public storage directory and reports each outcome to one
 * optional listener. downloadPdf rejects empty URLs, treats a URL already in pendingUrls as
 * started, and reports success at once when a file with the computed name already exists.
 * Otherwise it marks the URL pending and subscribes to DownloadApi on the io scheduler, where
 * saveStreamToFile writes the body. The URL leaves pendingUrls on success and on error. Callbacks
 * for network results run on an io thread, while the early callbacks run on the caller's thread.
 */
package com.solvilix.biz.web.handler.pdf;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solvilix.base.http.FileLock;
import com.solvilix.biz.common.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import download.DownloadApi;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import streams.StreamUtils;

public class PdfDownloader {
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep an Activity alive.
     */
    private Context context;
    /**
     * Only one listener at a time; every callback checks it for null, and it is read from io
     * threads.
     */
    private DownloadListener listener;
    // pending urls
    private final List<String> pendingUrls = new ArrayList<>();
    // single instance PdfDownloader
    private static PdfDownloader instance;

    private PdfDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    // get single instance for PdfDownloader
    public static PdfDownloader getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new PdfDownloader(context);
        }
        return instance;
    }

    /**
     * 保存流到文件
     *
     * @param dirPath 文件保存的目录
     * @param name 文件名
     * @param stream 文件流
     * @return 保存成功返回文件对象，否则返回 null
     */
    private static File saveStreamToFile(String dirPath, String name, InputStream stream) {
        File output = new File(dirPath, name);
        // The body is written to a temporary file in the same directory and only then renamed, so
        // a half-written download never sits under the final name that downloadPdf's exists check
        // treats as complete.
        File input = new File(dirPath, FileLock.getTmpFileName());
        BufferedSink fileSink = null;
        BufferedSource responseSource = null;
        try {
            // get source from stream
            responseSource = Okio.buffer(Okio.source(stream));
            fileSink = Okio.buffer(Okio.sink(input));
            fileSink.writeAll(responseSource);
            // rename tmp file
            FileLock.rename(input, output);
        } catch (IOException e) {
            e.printStackTrace();
            // A null result makes onNext report a "save file failed" error instead of success.
            return null;
        } finally {
            // Cleanup runs on both the success and failure paths, so a failed write leaves no
            // temporary file behind.
            input.delete();
            StreamUtils.closeSink(fileSink);
            StreamUtils.closeSource(responseSource);
        }
        return output;
    }

    public void downloadPdf(String url, @Nullable String sourceTitle) {
        if (TextUtils.isEmpty(url)) {
            Logger.error("PdfDownloader", "downloadPdf: url is empty");
            if (listener != null) {
                // The listener receives the same empty or null url it was given.
                listener.onDownloadFailed(url, new Exception("url is empty"));
            }
            return;
        }
        // A second request for a URL still downloading starts nothing new; the listener just hears
        // started again.
        if (pendingUrls.contains(url)) {
            Logger.info("PdfDownloader", "downloadPdf: url is already in queue");
            if (listener != null) {
                listener.onDownloadStarted(url);
            }
            return;
        }
        // The name comes from the title, or from the URL's last path segment when no title is
        // given, with the URL as the hash seed for the fallback name; a last segment of report.pdf
        // yields report.pdf.
        String fileName = PdfFileNames.buildFileName((TextUtils.isEmpty(sourceTitle)) ? Uri.parse(url).getLastPathSegment() : sourceTitle, url);
        File pdfDir = new File(StorageUtils.getPublicDir(8));
        File file = new File(pdfDir, fileName);
        // An existing file counts as a finished download and is reported without any network call.
        if (file.exists()) {
            if (listener != null) {
                listener.onDownloadSucceeded(url, file);
            }
            Logger.info("PdfDownloader", "downloadPdf: file already exists");
            return;
        }

        // Adding to pendingUrls happens under the same lock that both callbacks use for removal.
        synchronized (pendingUrls) {
            pendingUrls.add(url);
            if (listener != null) {
                listener.onDownloadStarted(url);
            }
            DownloadApi.getInstance(context)
                    .download(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            synchronized (pendingUrls) {
                                pendingUrls.remove(url);
                            }
                            if (listener != null) {
                                listener.onDownloadFailed(url, e);
                            }
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            File outFile = saveStreamToFile(pdfDir.getAbsolutePath(), fileName, response.byteStream());
                            // The URL is removed before the listener is notified, so a retry from
                            // inside a callback is not treated as a duplicate.
                            synchronized (pendingUrls) {
                                pendingUrls.remove(url);
                            }
                            if (outFile != null) {
                                if (listener != null) {
                                    listener.onDownloadSucceeded(url, outFile);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onDownloadFailed(url, new IOException("save file failed"));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Started can fire more than once for one URL, and succeeded can fire without a started when
     * the file already exists.
     */
    public interface DownloadListener {
        void onDownloadSucceeded(String url, File file);

        void onDownloadFailed(String url, Throwable e);

        void onDownloadStarted(String url);
    }
}
