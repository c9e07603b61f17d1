/*
 * Checks a remote hotfix release for a package that matches this build's flavor and channel,
 * offers it in a dialog, and downloads, verifies and installs the APK. checkForUpdate fetches the
 * release on an IO thread with a timeout and delivers the result on the main thread. A release
 * goes through handleReleaseSuccess, findApplicablePackage and showUpdateDialog; a failure goes to
 * handleCheckError. Choosing "update now" either installs a local APK whose MD5 matches or calls
 * downloadApk, which drives the notification and verifies the file. The shared downloading flag
 * keeps downloads from overlapping, and UpdateCallback.onFinished ends every path except "update
 * now" and a finishing activity at dialog time.
 */
package com.solvilix.core.appupdate

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.DrawableRes
import app.update.dialog.AppUpdateDialog
import appconfig.ChannelConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solvilix.core.appupdate.api.AppUpdateApi
import com.solvilix.core.appupdate.api.AppUpdateApi.AppHotfixRelease
import com.solvilix.core.appupdate.api.AppUpdateApi.PackageInfo
import com.solvilix.core.appupdate.api.AppUpdateClient
import com.solvilix.core.appupdate.notification.UpdateNotification
import java.io.File
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber
import rx.exceptions.OnErrorNotImplementedException
import rx.schedulers.Schedulers
import logging.Logger

/**
 * The activity hosts the dialog and is passed to the file, installer, downloader and notification
 * helpers. Its isFinishing state is rechecked before the request, on the response and before the
 * dialog is shown.
 */
class AppUpdateChecker(private val activity: Activity) {

    /**
     * Extended package info combining PackageInfo with metadata
     */
    private data class ExtendedPackageInfo(
        val packageInfo: AppUpdateApi.PackageInfo,
        val packageVersion: String,
        val appName: String,
        val releaseNote: String
    )

    /**
     * Callers should expect onFinished once when the check ends without an update starting. That
     * covers an error, a finishing activity, no matching package, a dialog failure, or the user
     * declining.
     */
    interface UpdateCallback {
        /** Called when update check finished */
        fun onFinished()
    }

    /**
     * Replaced on every showUpdateDialog call; the decline handler dismisses whatever dialog this
     * field holds at that moment.
     */
    private var dialog: AppUpdateDialog? = null
    /**
     * Set before a download starts and cleared in both download outcomes, so a second request
     * during a download only shows a toast.
     */
    private var downloading: Boolean = false

    /**
     * Build UpdateViewModel from version and package info
     */
    private fun buildDialogInfo(info: ExtendedPackageInfo): AppUpdateDialog.UpdateViewModel {
        val vm = AppUpdateDialog.UpdateViewModel()
        // The title uses the companion's appName, not the release's name. For example, version
        // 2.3.0 gives "示例程序 2.3.0".
        vm.title = appName + " " + info.packageVersion
        // The size is inserted as it arrives from the package info, with no unit conversion.
        vm.packageSize = "— 更新包大小：" + info.packageInfo.size + " —"
        vm.releaseNote = info.releaseNote
        return vm
    }

    /**
     * Find applicable package from hotfix release
     */
    private fun findApplicablePackage(context: Context, release: AppHotfixRelease): ExtendedPackageInfo? {
        val packageInfoList: List<PackageInfo>?

        try {
            // release.packages holds a JSON string; the TypeToken keeps the generic List type for
            // Gson. Malformed JSON is logged and treated as no update.
            packageInfoList = Gson().fromJson(release.packages, object : TypeToken<List<PackageInfo>?>() {}.type)
        } catch (e: Exception) {
            Logger.exception(TAG, "Failed to parse packages JSON", e)
            return null
        }

        // Gson returns null for a JSON null literal, and an empty array parses to an empty list;
        // both mean no update.
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            Logger.info(TAG, "No packages found in release")
            return null
        }

        // Find first package with matching flavor/channel
        for (pkg in packageInfoList) {
            // Entries without a download URL are skipped even when flavor and channel match.
            if (pkg.url.isBlank()) {
                continue
            }
            // Flavor and channel must both match exactly, and the first matching entry wins, so
            // list order decides. For example, with flavor "stable64", a package tagged "stable32"
            // is passed over.
            if (TextUtils.equals(flavor, pkg.flavor) && TextUtils.equals(ChannelConfig.getChannel(), pkg.channel)) {
                return ExtendedPackageInfo(
                        packageInfo = pkg,
                        packageVersion = release.newVersion,
                        appName = release.appName,
                        releaseNote = release.releaseNote
                )
            }
        }

        return null
    }

    /**
     * Handle update check error
     */
    private fun handleCheckError(e: Throwable, callback: UpdateCallback?) {
        Logger.warn(TAG, "Update check failed: " + e.message)

        // Check if it's a timeout error
        val cause = e.cause
        // Only an OnErrorNotImplementedException whose cause message contains "timeout" is logged
        // as a timeout. Every other throwable is logged by its class name.
        if (e is OnErrorNotImplementedException && cause?.message?.contains("timeout") == true
        ) {
            Logger.info(TAG, "Update check timeout")
        } else {
            Logger.warn(TAG, "Update check failed: " + e.javaClass.simpleName)
        }

        // The caller is always released on error so it can continue its own startup flow.
        if (callback != null) {
            callback.onFinished()
        }
    }

    /**
     * Handle update check success
     */
    private fun handleReleaseSuccess(context: Context, release: AppHotfixRelease, callback: UpdateCallback?) {
        // The response can arrive after the activity started finishing, so no dialog is attached
        // to a closing window.
        if (activity.isFinishing) {
            Logger.warn(TAG, "Activity is finishing, skip update handling")
            if (callback != null) {
                callback.onFinished()
            }
            return
        }

        // Exceptions from package matching or dialog setup still end in onFinished instead of
        // propagating to the subscriber.
        try {
            val extendedInfo = findApplicablePackage(context, release)
            if (extendedInfo == null) {
                Logger.info(TAG, "No applicable update found")
                if (callback != null) {
                    callback.onFinished()
                }
                return
            }

            Logger.info(TAG, "Found applicable update: ${extendedInfo.appName} v${extendedInfo.packageVersion}")
            showUpdateDialog(context, extendedInfo, callback)

        } catch (e: Exception) {
            Logger.exception(TAG, "Error handling update check success", e)
            if (callback != null) {
                callback.onFinished()
            }
        }
    }

    /**
     * Install existing local APK
     */
    private fun installLocalApk(context: Context, pkg: ExtendedPackageInfo) {
        // getApkFile may return null, and the file may vanish between the validity check and this
        // call; both cases fall back to downloading.
        val apkFile = ApkFileHelper.getApkFile(activity, pkg.packageInfo)
        if (apkFile != null && apkFile.exists()) {
            Logger.info(TAG, "Installing local APK: ${apkFile.absolutePath}")
            ApkInstaller.install(activity, apkFile)
        } else {
            Logger.error(TAG, "Local APK file not found")
            // Fallback to download
            downloadApk(context, pkg)
        }
    }

    /**
     * Check if local APK is valid
     */
    private fun isLocalApkValid(pkg: ExtendedPackageInfo): Boolean {
        val localFile = ApkFileHelper.getApkFile(activity, pkg.packageInfo)
        // A local file counts only if it exists and its MD5 equals the expected value, ignoring
        // case. Any exception while hashing makes it invalid.
        if (localFile != null && localFile.exists()) {
            // Verify MD5
            try {
                val md5 = ApkVerifier.getFileMd5(localFile)
                return md5.equals(pkg.packageInfo.md5, ignoreCase = true)
            } catch (e: Exception) {
                Logger.exception(TAG, "Error checking APK MD5", e)
            }
        }
        return false
    }

    /**
     * Show update dialog to user
     */
    private fun showUpdateDialog(context: Context, extendedInfo: ExtendedPackageInfo, callback: UpdateCallback?) {
        // Returns without invoking the callback.
        if (activity.isFinishing) {
            return
        }

        try {
            dialog = AppUpdateDialog(activity)
            val vm = buildDialogInfo(extendedInfo)
            dialog?.bind(vm)
            dialog?.setListener(object : AppUpdateDialog.UpdateListener {
                override fun onUpdateNow() {
                    // Check if local apk exists and is valid
                    if (isLocalApkValid(extendedInfo)) {
                        installLocalApk(context, extendedInfo)
                    } else {
                        downloadApk(context, extendedInfo)
                    }
                }

                override fun onNotUpdate() {
                    dialog?.dismiss()
                    if (callback != null) {
                        callback.onFinished()
                    }
                }
            })
            dialog?.show()
        } catch (e: Exception) {
            Logger.exception(TAG, "Error showing update dialog", e)
            if (callback != null) {
                callback.onFinished()
            }
        }
    }

    /**
     * Download APK
     */
    private fun downloadApk(context: Context, pkg: ExtendedPackageInfo) {
        // Repeated "update now" taps during a download end here with a toast.
        if (downloading) {
            Toast.makeText(context, "正在下载中，请在通知栏查看进度", Toast.LENGTH_SHORT).show()
            return
        }

        downloading = true
        Logger.info(TAG, "Start downloading APK: ${pkg.packageInfo.url}")
        Toast.makeText(context, "开始下载，请在通知栏查看进度", Toast.LENGTH_SHORT).show()

        // Set up the download notification
        UpdateNotification.start(activity, appName, notificationIcon)
        UpdateNotification.showNotification(activity)

        ApkDownloader.download(activity, pkg.packageInfo, object : ApkDownloader.DownloadListener {
            override fun onStart() {
                Logger.info(TAG, "Download started")
                // The notification starts at 0 when the download starts, and onProgress passes the
                // downloader's values straight through.
                UpdateNotification.updateProgress(activity, 0)
            }

            override fun onProgress(mProgress: Int) {
                UpdateNotification.updateProgress(activity, mProgress)
            }

            override fun onSuccess(apkFile: File) {
                Logger.info(TAG, "Download finished: ${apkFile.absolutePath}")
                // The flag is cleared before verification, so a new download can begin while this
                // file is still being checked.
                downloading = false

                Toast.makeText(context, "下载完成，点击通知栏安装", Toast.LENGTH_SHORT).show()

                // Verify APK
                ApkVerifier.verify(activity, apkFile, pkg.packageInfo.md5, object : ApkVerifier.VerifyListener {
                    override fun onSuccess() {
                        Logger.info(TAG, "APK verification successful")
                        UpdateNotification.onDownloadCompleted(activity, apkFile)
                        // The click listener only logs.
                        UpdateNotification.setListener(object : UpdateNotification.ClickListener {
                            override fun onClick() {
                                Logger.info(TAG, "Install triggered from notification")
                            }
                        })
                    }

                    override fun onFailure() {
                        Logger.error(TAG, "APK verification failed")
                        UpdateNotification.onDownloadFailed(activity)

                        // Delete invalid apk file
                        try {
                            // Removing the rejected file means the next "update now" downloads
                            // again instead of finding a bad local copy.
                            apkFile.delete()
                        } catch (e: Exception) {
                            Logger.exception(TAG, "Failed to delete invalid APK", e)
                        }
                    }
                })
            }

            override fun onFailure(t: Throwable) {
                Logger.exception(TAG, "Download failed", t)
                // Clearing the flag lets the user retry from the dialog.
                downloading = false
                UpdateNotification.onDownloadFailed(activity)
            }
        })
    }

    /**
     * Check for app update
     * 如果请求超时 timeoutMillis 后，无论是否有更新都会调用 listener
     * @param context Context
     * @param timeoutMillis timeout time in millisecond
     * @param listener update listener
     */
    fun checkForUpdate(context: Context, timeoutMillis: Long, listener: UpdateCallback?) {
        if (activity.isFinishing) {
            Logger.warn(TAG, "Activity is finishing, skip update check")
            if (listener != null) {
                listener.onFinished()
            }
            return
        }

        Logger.info(TAG, "Start checking app update with timeout: ${timeoutMillis}ms")

        // The timeout covers only the release fetch. observeOn moves results to the main thread,
        // so the handlers can show dialogs and toasts directly.
        AppUpdateClient.getInstance(activity).fetchAppHotfixRelease()
                .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<AppHotfixRelease>() {
                    override fun onCompleted() {
                        // No-op
                    }

                    override fun onError(e: Throwable?) {
                        handleCheckError(e!!, listener)
                    }

                    override fun onNext(release: AppHotfixRelease?) {
                        handleReleaseSuccess(context, release!!, listener)
                    }
                })
    }

    /**
     * These values are shared by all instances and read by buildDialogInfo, findApplicablePackage
     * and downloadApk.
     */
    companion object {
        private const val TAG = "APP_UPDATER"

        /** Update app flavor */
        private var flavor = "stable64"
        /** Update app name */
        private var appName = "示例程序"
        /** Update notification icon */
        @DrawableRes
        private var notificationIcon: Int = 0
    }
}
