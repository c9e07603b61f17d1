/*
 * Holds the shared pieces of the blank-image batch test: the running flag, the report and result
 * types, the callback contract, the test directory lookup, and file helpers. isBlankImage decodes
 * one file and hands the bitmap to ViewUtils.isBitmapBlank. VerticalLineCheckerTestUtils drives
 * these helpers and clears isRunning when a batch ends.
 */
package com.solvilix.core.apm.webview.blankchecker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger

object BlankCheckTestHelper {
    /**
     * Shared across threads; the batch run resets it to false on both its empty-directory exit and
     * its normal exit.
     */
    val isRunning: AtomicBoolean = AtomicBoolean(false)

    internal const val TAG = "VLineCheckerTest"
    private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "webp", "bmp")

    data class TestReport(
        val total: Int,
        val blankCount: Int,
        val nonBlankCount: Int,
        val failed: Int,
        val averageMs: Double,
        val results: List<TestResult>,
        val directory: String
    )

    data class TestResult(
        val imageName: String,
        val isBlank: Boolean,
        val timeUsedMs: Long,
        val error: String? = null
    )

    interface Callback {
        fun onProgress(imageName: String)

        fun onFinished(report: TestReport)
    }

    val imageExtensions: Set<String> get() = IMAGE_EXTENSIONS

    /**
     * 获取测试目录
     * /sdcard/Android/data/<包名>/files/blank_check_test/
     */
    @JvmStatic
    fun getTestDir(context: Context): File =
        context.getExternalFilesDir("blank_check_test")!!

    @JvmStatic
    fun isBlankImage(imagePath: String): Boolean {
        // A file that cannot be decoded throws instead of returning false, so the batch records it
        // as an error.
        val bmp: Bitmap = BitmapFactory.decodeFile(imagePath) ?: throw IllegalArgumentException("decode null: $imagePath")
        try {
            // Images of 2 pixels or less on either side count as not blank; the finally block
            // still recycles the bitmap after this early return.
            if (bmp.width <= 2 || bmp.height <= 2) {
                return false
            }
            return ViewUtils.isBitmapBlank(bmp)
        } finally {
            bmp.recycle()
        }
    }

    internal fun ensureDirectory(directory: File) {
        if (!directory.exists() && !directory.mkdirs()) {
            throw IOException("mkdirs failed: ${directory.path}")
        }
        if (!directory.isDirectory) {
            throw IOException("not a directory: ${directory.path}")
        }
    }

    internal fun clearDirectory(directory: File) {
        // A missing path or a non-directory is left untouched; only the children are deleted, and
        // the directory itself stays.
        if (!directory.exists() || !directory.isDirectory) return
        directory.listFiles()?.forEach { file ->
            file.deleteRecursively()
        }
    }

    internal fun copyFileQuietly(source: File, destination: File) {
        try {
            // Failures are only logged, so a result row still shows no error when its copy fails.
            source.copyTo(destination, overwrite = true)
        } catch (t: Throwable) {
            Logger.error(
                TAG,
                "复制文件失败: ${source.name} -> ${destination.path}",
                t
            )
        }
    }
}
