/*
 * Opens the system package installer for a downloaded APK. It shows a short toast instead when no
 * URI can be built or the activity cannot be started.
 */
package com.solvilix.core.appupdate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import java.io.File

object ApkInstaller {

    private fun getInstallUri(context: Context, apkFile: File): Uri? {
        var uri: Uri? = null
        try {
            // From API 24 (N), file URIs can't be shared with other apps, so a content URI from
            // the FileProvider is used; any exception leaves uri null.
            uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val authority = UpdateApkFileProvider.getAuthority(context)
                UpdateApkFileProvider.createUri(context, authority, apkFile)
            } else {
                Uri.fromFile(apkFile)
            }
        } catch (ignored: java.lang.Exception) {
        }
        return uri
    }

    fun install(context: Context, apkFile: File) {
        val uri = getInstallUri(context, apkFile)
        if (uri == null) {
            Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val intent = Intent()
            // NEW_TASK allows starting from a non-activity context, and the read grant lets the
            // installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            // starting the installer can fail; report it instead of crashing
            Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show()
        }
    }
}
