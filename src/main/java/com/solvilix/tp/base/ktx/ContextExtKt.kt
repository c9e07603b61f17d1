/*
 * Small helpers over a Context: a resource colour, a stored flag through PrefStore, a two-button
 * question dialog, and saving a Bitmap as a JPEG in the shared pictures collection.
 */
package com.solvilix.tp.base.ktx

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import prefs.PrefStore

fun colorOf(context: Context, @ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

/** A stored yes/no flag of the app (false until set). */
fun getFlag(context: Context, key: String): Boolean = PrefStore.getBoolean(context, key, false)

fun setFlag(context: Context, key: String, value: Boolean) = PrefStore.putBoolean(context, key, value)

/** A question with two buttons, each running its action. */
fun Context.showDialog(
    message: String,
    negativeText: String = "取消",
    positiveText: String = "确定",
    onNegative: () -> Unit = {},
    onPositive: () -> Unit = {}
) {
    // Either button runs its action and the dialog closes; the default actions do nothing, so the
    // buttons then only close it.
    AlertDialog.Builder(this)
        .setMessage(message)
        .setNegativeButton(negativeText) { _, _ -> onNegative() }
        .setPositiveButton(positiveText) { _, _ -> onPositive() }
        .show()
}

/** Saves the picture to the device's pictures as a new JPEG, then tells which way it went. */
fun Bitmap.saveBitmapToAlbum(context: Context, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
    try {
        val values = ContentValues().apply {
            // The name holds the current time in milliseconds, so saves made a millisecond apart
            // get distinct names.
            put(MediaStore.Images.Media.DISPLAY_NAME, "video_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // insert returns null when the store cannot add a row; that and every later failure end in
        // onError, and both callbacks run on the calling thread.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("no picture store")
        // use closes the stream even when writing throws; compress at quality 90 returns false
        // when nothing was written.
        context.contentResolver.openOutputStream(uri).use { out ->
            if (out == null || !compress(Bitmap.CompressFormat.JPEG, 90, out)) throw IllegalStateException("not written")
        }
        onSuccess()
    } catch (e: Exception) {
        onError(e)
    }
}
