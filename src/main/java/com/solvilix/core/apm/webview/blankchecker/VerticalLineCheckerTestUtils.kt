/*
 * Runs the blank test on an IO coroutine over each image file directly inside the test directory,
 * in case-insensitive name order. Each image is copied into is_blank or is_not_blank according to
 * its result, and a progress call and a final summary report follow. onProgress is called on the
 * IO thread, while both onFinished calls are switched to Main before isRunning is cleared.
 */
package com.solvilix.core.apm.webview.blankchecker

import android.content.Context
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * 批量检测外部文件存储中 blank_check_test 目录下的图片，
 * 按检测结果复制到 is_blank / is_not_blank 子目录，
 * 并在主线程通过 [BlankCheckTestHelper.Callback] 回调每张图片的进度和最终报告
 */
object VerticalLineCheckerTestUtils {

    fun testBatchImages(
        context: Context,
        callback: BlankCheckTestHelper.Callback
    ) {
        // A new scope is created on each call and the returned Job is discarded, so nothing
        // outside this method can cancel the batch.
        CoroutineScope(Dispatchers.IO).launch {
            val dir: File = BlankCheckTestHelper.getTestDir(context)
            val testDirPath = dir.path
            val results: MutableList<BlankCheckTestHelper.TestResult> = mutableListOf()

            // A missing test directory still produces a callback: an all-zero report that carries
            // the expected path.
            if (!dir.exists() || !dir.isDirectory) {
                withContext(Dispatchers.Main) {
                    callback.onFinished(
                        BlankCheckTestHelper.TestReport(
                            total = 0,
                            blankCount = 0,
                            nonBlankCount = 0,
                            failed = 0,
                            averageMs = 0.0,
                            results = emptyList(),
                            directory = testDirPath
                        )
                    )
                }
                BlankCheckTestHelper.isRunning.set(false)
                return@launch
            }

            // 结果输出目录
            val outBlankDir = File(dir, "is_blank")
            val outNonBlankDir = File(dir, "is_not_blank")
            // Both output folders are emptied so they hold only this batch's copies; if preparing
            // them throws, the error is logged and the loop still runs.
            try {
                BlankCheckTestHelper.ensureDirectory(outBlankDir)
                BlankCheckTestHelper.ensureDirectory(outNonBlankDir)
                BlankCheckTestHelper.clearDirectory(outBlankDir)
                BlankCheckTestHelper.clearDirectory(outNonBlankDir)
            } catch (t: Throwable) {
                Logger.error(BlankCheckTestHelper.TAG, "准备/清空结果目录失败", t)
            }

            // Only regular files with a listed extension pass, so the is_blank and is_not_blank
            // subfolders are skipped; a null listing gives an empty run.
            val files = dir.listFiles { file -> file.isBatchImage() }
                ?.sortedBy { it.name.lowercase(Locale.US) } ?: emptyList()
            for (f in files) {
                val start = System.currentTimeMillis()
                // When decoding throws, isBlank stays false, so a failed image is counted both as
                // failed and in nonBlankCount.
                var isBlank = false
                var err: String? = null
                try {
                    isBlank = BlankCheckTestHelper.isBlankImage(f.absolutePath)
                    val destFile = if (isBlank) {
                        File(outBlankDir, f.name)
                    } else {
                        File(outNonBlankDir, f.name)
                    }
                    BlankCheckTestHelper.copyFileQuietly(f, destFile)
                } catch (e: Throwable) {
                    err = e.message ?: e.toString()
                }
                // The measured time covers decoding, detection and the copy.
                val cost = System.currentTimeMillis() - start
                results.add(BlankCheckTestHelper.TestResult(f.name, isBlank, cost, err))
                callback.onProgress(f.name)
            }

            val total = results.size
            val blankCount = results.count { it.isBlank }
            val nonBlankCount = total - blankCount
            val failed = results.count { it.error != null }
            // Example: costs of 10, 20 and 33 ms give 63 / 3 = 21.0 ms.
            val avg = if (total > 0) results.map { it.timeUsedMs }.sum() / total.toDouble() else 0.0

            val report = BlankCheckTestHelper.TestReport(
                total = total,
                blankCount = blankCount,
                nonBlankCount = nonBlankCount,
                failed = failed,
                averageMs = avg,
                results = results,
                directory = testDirPath
            )
            withContext(Dispatchers.Main) {
                callback.onFinished(report)
            }
            // ✅ 标记结束
            BlankCheckTestHelper.isRunning.set(false)
        }
    }
}

// 拓展方法
private fun File.isBatchImage(): Boolean {
    if (!isFile) return false
    val fileName = name.lowercase(Locale.US)
    // The check ignores case: photo.JPG yields jpg and passes, while a name with no dot yields an
    // empty extension and fails.
    val ext = fileName.substringAfterLast('.', "")
    return BlankCheckTestHelper.imageExtensions.contains(ext)
}
