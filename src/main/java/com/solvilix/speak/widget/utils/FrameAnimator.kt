/*
 * Fills a fixed set of twenty ImageViews inside a widget's RemoteViews with animation frame
 * bitmaps, and shows or hides the flipper container that holds them. setAnimationFrames writes
 * each frame to its slot in order, fills any unused slots with the last frame, and then shows the
 * container. An empty list hides the container instead.
 */
package com.solvilix.speak.widget.utils

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.solvilix.speak.R

object FrameAnimator {

    // 动画帧 ImageView ID 数组
    private val animFrameIds = intArrayOf(
        R.id.anim_frame_1, R.id.anim_frame_2, R.id.anim_frame_3, R.id.anim_frame_4,
        R.id.anim_frame_5, R.id.anim_frame_6, R.id.anim_frame_7, R.id.anim_frame_8,
        R.id.anim_frame_9, R.id.anim_frame_10, R.id.anim_frame_11, R.id.anim_frame_12,
        R.id.anim_frame_13, R.id.anim_frame_14, R.id.anim_frame_15, R.id.anim_frame_16,
        R.id.anim_frame_17, R.id.anim_frame_18, R.id.anim_frame_19, R.id.anim_frame_20
    )

    /**
     * 隐藏动画视图
     */
    fun hideAnimation(remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(R.id.view_flipper_animation, View.GONE)
    }

    fun setAnimationFrames(remoteViews: RemoteViews, animationFrames: List<Bitmap>) {
        // Returning early here also keeps animationFrames.last() below from throwing on an empty
        // list.
        if (animationFrames.isEmpty()) {
            hideAnimation(remoteViews)
            return
        }

        Log.d("DynamicViewFlipper", "开始设置动画帧，共 ${animationFrames.size} 帧")

        // 用传入的图片更新预定义的 ImageView
        for (i in animFrameIds.indices) {
            // Frames past the twentieth have no slot, so they are never written.
            if (i < animationFrames.size) {
                val bitmap = animationFrames[i]

                // 详细的内存占用信息
                val byteCount = bitmap.byteCount
                // Example: a 200 x 200 ARGB_8888 frame is 160000 bytes, which is logged as 156.25
                // KB and 0.15 MB.
                val kb = byteCount / 1024.0
                val mb = kb / 1024.0

                Log.d("DynamicViewFlipper", "使用动画帧 [${i + 1}/${animationFrames.size}]:")
                Log.d("DynamicViewFlipper", "  尺寸: ${bitmap.width} x ${bitmap.height}")
                Log.d("DynamicViewFlipper", "  内存占用: ${String.format("%.2f", kb)} KB (${String.format("%.2f", mb)} MB, ${byteCount} 字节)")
                Log.d("DynamicViewFlipper", "  配置: ${bitmap.config}")

                remoteViews.setImageViewBitmap(animFrameIds[i], bitmap)
                remoteViews.setViewVisibility(animFrameIds[i], View.VISIBLE)
            }
        }

        Log.d("DynamicViewFlipper", "动画帧设置完成")

        // 如果图片数量少于预定义的 ImageView 数量，重复使用最后一张图片
        if (animationFrames.size < animFrameIds.size) {
            val lastBitmap = animationFrames.last()
            for (i in animationFrames.size until animFrameIds.size) {
                remoteViews.setImageViewBitmap(animFrameIds[i], lastBitmap)
            }
        }

        // 显示 ViewFlipper
        showAnimation(remoteViews)
    }

    /**
     * 显示动画视图
     */
    fun showAnimation(remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(R.id.view_flipper_animation, View.VISIBLE)
    }

}
