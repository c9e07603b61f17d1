/*
 * Exposes update APKs to other apps through content URIs, using an authority built from the
 * package name so each app gets its own.
 */
package com.solvilix.core.appupdate

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class UpdateApkFileProvider : FileProvider() {
    companion object {
        fun getAuthority(context: Context) = "${context.packageName}.core.appupdate.fileprovider"

        fun createUri(context: Context, authority: String, file: File): Uri {
            return getUriForFile(context, authority, file)
        }
    }
}
