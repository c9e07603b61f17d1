/*
 * Moves a SecureVideo between encrypted and decrypted states and deletes its file, logging
 * failures instead of throwing them. decryptVideo and encryptVideo return the same object they
 * were given, with its status changed only when the file operation reports success.
 */
package com.solvilix.biz.base.media.video.helper

import android.content.Context
import android.util.Log
import com.solvilix.biz.base.ktx.decryptFile
import com.solvilix.biz.base.ktx.encryptFile

object SecureVideoHelper {

    fun decryptVideo(context: Context, file: SecureVideo): SecureVideo {
        return try {
            // Only an encrypted video is decrypted; if decryptFile returns false or throws, the
            // status stays STATUS_ENCRYPTED, so callers should check status rather than the
            // returned object.
            if (file.status == Status.STATUS_ENCRYPTED && file.file.decryptFile()) {
                file.status = Status.STATUS_DECRYPTED
            }
            file
        } catch (e: Exception) {
            // The log tag is the class name of the context passed in.
            Log.d(context.javaClass.simpleName, "视频解密失败---${file.name}: ${e.message}")
            e.printStackTrace()
            file
        }
    }

    fun encryptVideo(context: Context, file: SecureVideo): SecureVideo {
        return try {
            if (file.status == Status.STATUS_DECRYPTED && file.file.encryptFile()) {
                file.status = Status.STATUS_ENCRYPTED
            }
            file
        } catch (e: Exception) {
            Log.d(context.javaClass.simpleName, "视频加密失败---${file.name}: ${e.message}")
            e.printStackTrace()
            file
        }
    }

    fun deleteVideo(context: Context, file: SecureVideo) {
        try {
            // A missing file is skipped; the result of delete is discarded, so a delete that
            // returns false is not logged.
            file.file.takeIf { it.exists() }?.delete()
        } catch (e: Exception) {
            Log.d(context.javaClass.simpleName, "视频删除失败---${file.name}: ${e.message}")
            e.printStackTrace()
        }
    }

}
