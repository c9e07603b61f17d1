/*
 * Decides whether a bitmap, or a drawn region of a View, is blank by sampling five vertical pixel
 * columns and checking that their gray values match row by row. Both entry points share the column
 * extraction and the comparison. Any exception during drawing or sampling yields false, so an
 * error is reported as not blank.
 */
package com.solvilix.core.apm.webview.blankchecker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object ViewUtils {

    @JvmStatic
    fun isBitmapBlank(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height
        // Five distinct columns need a width of at least 6; narrower images are reported as not
        // blank.
        if (width < 6) return false
        return try {
            // 在宽度的 1/6 ~ 5/6 处取 5 条竖线，提取整列灰度，
            // 各条竖线逐点灰度误差都在 30 以内时视为空白图
            val xIndexes = IntArray(5) { i -> (width / 6f * (i + 1)).toInt().coerceIn(0, width - 1) }
            val columns = Array(xIndexes.size) { k ->
                extractGrayColumn(bitmap, xIndexes[k], 0, height - 1)
            }
            return allColumnsSimilar(columns)
        } catch (t: Throwable) {
            return false
        }
    }

    /*
    * 对 View 的指定区域绘制截图后，用同样的竖线算法判断是否空白
    * */
    @JvmStatic
    fun isViewBlank(
        view: View,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ): Boolean {
        // The region size is truncated to whole pixels and kept at least 1; for example, left 10.5
        // and right 20 give width 9.
        val width = (right - left).toInt().coerceAtLeast(1)
        val height = (bottom - top).toInt().coerceAtLeast(1)
        if (width < 6) return false
        var bitmap: Bitmap? = null
        return try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.save()
            // Shifting by the region's top-left corner puts that point at the bitmap origin, so
            // only the requested rectangle is captured.
            canvas.translate(-left, -top)
            view.draw(canvas)
            canvas.restore()
            val xIndexes = IntArray(5) { i -> (width / 6f * (i + 1)).toInt().coerceIn(0, width - 1) }
            val columns = Array(xIndexes.size) { k ->
                extractGrayColumn(bitmap, xIndexes[k], 0, height - 1)
            }
            val colBlank = allColumnsSimilar(columns)
            return colBlank
        } catch (t: Throwable) {
            return false
        }  finally {
            // This runs after the return inside try as well, so the temporary bitmap is released
            // whether detection succeeds or throws.
            bitmap?.recycle()
        }
    }

    /**
     * 判定各条竖线的灰度是否逐点一致
     */
    private fun allColumnsSimilar(columns: Array<IntArray>): Boolean {
        if (columns.isEmpty()) return false
        val ref = columns[0]
        // Each column is compared only against the first, so two other columns may differ by up to
        // 60: with a reference of 100, the values 130 and 70 both pass.
        for (i in 1 until columns.size) {
            val cur = columns[i]
            if (ref.size != cur.size) return false
            for (j in ref.indices) {
                if (!isSimilarGray(ref[j], cur[j])) return false
            }
        }
        return true
    }

    // 用灰度的差值来判定，误差在 30 以内视为相同
    private fun isSimilarGray(a: Int, b: Int, diff: Int = 30): Boolean = abs(a - b) <= diff

    /**
     * 提取指定竖栏（竖线坐标）上给定 [top, bottom] 区间内的原图灰度
     * @param bitmap 原图
     * @param x 线位置 0~width-1
     * @param top 起始y
     * @param bottom 结束y（包含）
     */
    private fun extractGrayColumn(bitmap: Bitmap, x: Int, top: Int, bottom: Int): IntArray {
        if (bitmap.height <= 0) return IntArray(0)
        // Bounds are clamped to the bitmap's rows; both callers pass 0 and height - 1, which
        // covers the whole column.
        val start = max(0, min(top, bitmap.height - 1))
        val end = max(0, min(bottom, bitmap.height - 1))
        val len = (end - start + 1).coerceAtLeast(1)
        val out = IntArray(len)
        var k = 0
        var y = start
        while (y <= end) {
            val color = bitmap.getPixel(x, y)
            // 三通道权重法计算灰度（而不是简单 Average)
            val gray = (0.299f * ((color shr 16) and 0xFF) +
                    0.587f * ((color shr 8) and 0xFF) +
                    0.114f * (color and 0xFF)).toInt()
            out[k++] = gray
            y++
        }
        return out
    }
}
