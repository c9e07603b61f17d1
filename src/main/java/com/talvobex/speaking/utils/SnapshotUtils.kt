package com.talvobex.speaking.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SnapshotUtils {

    companion object {
        /**
         * Captures item at position, then scrolls to the next one and recurses after 100 ms so it
         * can be laid out; calls back once the last position is captured, or with null when a later
         * capture fails.
         */
        private fun snapshotPage(
            root: View, layout: LinearLayoutManager, bitmaps: MutableList<Bitmap>,
            position: Int, maxPosition: Int, callBack: (List<Bitmap>?) -> Unit
        ) {
            // Throws if the item is not laid out; inside the first call this reaches the catch in
            // snapshot, and later calls, run from a posted callback, report null.
            val p = layout.findViewByPosition(position)!!
            // 得到子view的宽和高
            val width = p.width
            val height = p.height
            // A zero-sized item adds no bitmap; the chain goes on with the next one.
            if (width > 0 && height > 0) {
                // 创建bitmap
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // 创建画布，关联bitmap，作画到bitmap上
                val canvas = Canvas(bitmap)
                val drawable = p.background
                // 背景颜色
                if (drawable is ColorDrawable) {
                    val drawableColor = drawable.color
                    // Paints an opaque background colour first since draw alone may leave the
                    // bitmap transparent where the view has none.
                    if (drawableColor != Color.TRANSPARENT) {
                        canvas.drawColor(drawableColor)
                    }
                }
                // 渲染图片
                p.draw(canvas)
                bitmaps.add(bitmap)
            }
            val nextPosition = position + 1
            if (nextPosition >= maxPosition) {
                callBack.invoke(bitmaps)
            } else {
                layout.scrollToPositionWithOffset(nextPosition, 0)
                root.postDelayed({
                    try {
                        snapshotPage(root, layout, bitmaps, nextPosition, maxPosition, callBack)
                    } catch (e: Throwable) {
                        callBack(null)
                    }
                }, 100)
            }
        }

        /**
         * @param view
         * @param callBack 回调，拼接后的长图，失败时为 null
         */
        fun snapshot(view: RecyclerView, callBack: (Bitmap?) -> Unit) {
            // With no adapter or zero items, position 0 has no view and the capture fails.
            val maxSize = view.adapter?.itemCount ?: 0
            val bitmaps = ArrayList<Bitmap>()
            // Only a LinearLayoutManager is supported; any other type throws a ClassCastException
            // here, outside the try.
            val layout = view.layoutManager as LinearLayoutManager

            layout.scrollToPositionWithOffset(0, 0)
            // Waits 200 ms after scrolling to the top before capturing the first item.
            view.postDelayed({
                try {
                    snapshotPage(view, layout, bitmaps, 0, maxSize) {
                        if (it == null) return@snapshotPage callBack(null)
                        layout.scrollToPosition(0)

                        val width = view.width
                        // Total height is the sum of item heights, for example 300 + 500 + 200
                        // gives 1000.
                        var totalHeight = 0
                        bitmaps.forEach {
                            totalHeight += it.height
                        }

                        // Output width is the RecyclerView's width, not the item widths.
                        val bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
                        // 创建画布，关联bitmap，作画到bitmap上
                        val canvas = Canvas(bitmap)
                        var top = 0
                        bitmaps.forEach {
                            canvas.drawBitmap(it, 0f, top.toFloat(), null)
                            top += it.height
                            // Each page bitmap is recycled right after copying, so the list must
                            // not be used after this.
                            it.recycle()
                        }
                        callBack(bitmap)
                    }
                } catch (e: Throwable) {
                    callBack(null)
                }
            }, 200)
        }
    }
}
