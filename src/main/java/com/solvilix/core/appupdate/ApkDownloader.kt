/*
 * Downloads an update APK through the update client and writes it into the app's update directory,
 * reporting start, progress, success or failure to an optional listener. download starts the
 * request on the IO scheduler. When the body arrives, downloadApk copies it to a file on the
 * thread that delivered the response. Each listener callback is scheduled onto the main thread
 * through its own worker, in the order start, progress 0, further progress, then success or
 * failure.
 */
package com.solvilix.core.appupdate

import android.content.Context
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.core.appupdate.api.AppUpdateApi
import com.solvilix.core.appupdate.api.AppUpdateClient
import okhttp3.ResponseBody
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object ApkDownloader {

    /**
     * Callbacks arrive on the scheduler passed to downloadApk, which is the main thread in every
     * shown path.
     */
    interface DownloadListener {
        fun onSuccess(apkFile: File)
        fun onFailure(throwable: Throwable)
        fun onProgress(percent: Int)
        fun onStart()
    }

    /**
     * Each post helper drops the event when the listener is null and otherwise schedules it on a
     * new worker of the scheduler, so the listener is never called directly.
     */
    private fun postFailure(listener: DownloadListener?, scheduler: Scheduler, throwable: Throwable) {
        if (listener == null) return
        scheduler.createWorker().schedule { listener.onFailure(throwable) }
    }

    private fun postSuccess(listener: DownloadListener?, scheduler: Scheduler, apkFile: File) {
        if (listener == null) return
        scheduler.createWorker().schedule { listener.onSuccess(apkFile) }
    }

    private fun postProgress(listener: DownloadListener?, scheduler: Scheduler, percent: Int) {
        if (listener == null) return
        scheduler.createWorker().schedule { listener.onProgress(percent) }
    }

    private fun postStart(listener: DownloadListener?, scheduler: Scheduler) {
        if (listener == null) return
        scheduler.createWorker().schedule { listener.onStart() }
    }

    /**
     * The body is streamed on the current thread; only the listener callbacks go through the
     * main-thread scheduler.
     */
    private fun downloadOnMainThread(context: Context, filename: String, body: ResponseBody, listener: DownloadListener?) {
        downloadApk(context, filename, body, listener, AndroidSchedulers.mainThread())
    }

    private fun downloadApk(context: Context, filename: String, body: ResponseBody, listener: DownloadListener?, scheduler: Scheduler) {
        val downloadDir = ApkFileHelper.getDownloadDir(context)
        if (downloadDir == null) {
            Logger.warn("APP_UPDATER", "Cannot get update apk directory")
            postFailure(listener, scheduler, IOException("Cannot create update directory"))
            return
        }
        val apk = File(downloadDir, filename)
        // An earlier file with the same name is removed so the copy starts from an empty file.
        if (apk.exists()) {
            Logger.info("APP_UPDATER", "apk exist, delete it")
            apk.delete()
        }
        Logger.info("APP_UPDATER", "start download apk")
        postStart(listener, scheduler)
        var input: InputStream? = null
        var output: FileOutputStream? = null
        try {
            val contentLength = body.contentLength()
            input = body.byteStream()
            output = FileOutputStream(apk)
            val data = ByteArray(8192)
            var total: Long = 0
            var count: Int
            var percent = 0
            var lastPercent = 0
            // Progress 0 is reported before the first read so listeners see a starting value.
            postProgress(listener, scheduler, percent)
            do {
                count = input.read(data)
                if (count == -1) {
                    break
                }
                output.write(data, 0, count)
                total += count.toLong()
                percent = 0
                // A zero length would divide by zero, so percent stays 0. Example: with length
                // 2,000,000, three 8192-byte reads give 24576 bytes, which is 1.2288 percent,
                // truncated to 1.
                if (contentLength != 0L) {
                    percent = (total.toDouble() / contentLength * 100).toInt()
                }
                // Only a rise of at least one point is posted, which limits callbacks to about one
                // per percent.
                if (percent - lastPercent >= 1) {
                    postProgress(listener, scheduler, percent)
                    lastPercent = percent
                }
            } while (true)
            closeStreams(input, output)
            Logger.info("APP_UPDATER", "download apk success")
            postSuccess(listener, scheduler, apk)
        } catch (t: IOException) {
            Logger.error("APP_UPDATER", "download apk failed", t)
            postFailure(listener, scheduler, t)
            closeStreams(input, output)
        } catch (t: Throwable) {
            closeStreams(input, output)
            throw t
        }
    }

    /**
     * Each stream is closed in its own try, so a failure closing the input still lets the output
     * be closed.
     */
    private fun closeStreams(input: InputStream?, output: FileOutputStream?) {
        try {
            input?.close()
        } catch (ex: IOException) {
            Logger.error("APP_UPDATER", "Failed to close input stream", ex)
        }
        try {
            output?.close()
        } catch (ex: IOException) {
            Logger.error("APP_UPDATER", "Failed to close file output stream", ex)
        }
    }

    internal fun download(context: Context, packageInfo: AppUpdateApi.PackageInfo, listener: DownloadListener?) {
        AppUpdateClient.getInstance(context)
            .downloadApk(packageInfo.url)
            .subscribeOn(Schedulers.io())
            .subscribe(SBRespController.create(context, object : SBRespHandler<ResponseBody>() {
                override fun onSuccess(body: ResponseBody) {
                    val packageName = context.packageName
                    // The name is built from the package and URL the same way
                    // ApkFileHelper.getApkFile builds it, so the file can be found again later.
                    val filename = ApkFileHelper.buildApkFileName(packageName, packageInfo.url)
                    downloadOnMainThread(context, filename, body, listener)
                }

                override fun onFailure(throwable: Throwable) {
                    postFailure(listener, AndroidSchedulers.mainThread(), throwable)
                }
            }))

    }
}
