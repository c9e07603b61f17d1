/*
 * Works out where update APKs are stored: an "update_apk" folder under the app's external
 * downloads directory, with file names built from the package name and the download URL.
 */
package com.solvilix.core.appupdate

import android.content.Context
import android.os.Environment
import com.solvilix.core.appupdate.api.AppUpdateApi
import java.io.File

object ApkFileHelper {

    /**
     * The minus sign is stripped from the URL hash, so a hash of -12345 gives "pkg_12345.apk".
     */
    fun buildApkFileName(packageName: String, downloadUrl: String): String {
        return packageName + "_" + downloadUrl.hashCode().toString().replace("-", "") + ".apk"
    }

    internal fun getApkFile(context: Context, packageInfo: AppUpdateApi.PackageInfo): File? {
        val downloadDir = getDownloadDir(context)
        if (downloadDir == null) return downloadDir
        return File(downloadDir, buildApkFileName(context.packageName, packageInfo.url))
    }

    fun getDownloadDir(context: Context): File? {
        // This is null when external storage is unavailable, and callers treat that as having no
        // directory.
        val externalDownloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null
        val downloadDir = File(externalDownloadDir, "update_apk")
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }
        return downloadDir
    }
}
