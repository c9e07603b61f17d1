/*
 * Downloads a list of image URLs through NetworkImageDownloader and hands the bitmaps to
 * FrameAnimator to fill a widget's animation frames. It reports the same RemoteViews back through
 * UpdateCallback, or passes back an error message.
 */
package com.solvilix.speak.widget.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.RemoteViews

/**
 * 图片更新工具类
 */
object RemoteImageUpdater {

    interface UpdateCallback {
        fun onSuccess(remoteViews: RemoteViews)
        fun onError(error: String)
    }

    /**
     * 更新RemoteViews的图片（完全依赖网络下载）
     */
    fun updateImages(context:Context, remoteViews: RemoteViews, imageUrls: List<String>, callback: UpdateCallback) {
        // An empty list fails at once, without starting any download.
        if (imageUrls.isEmpty()) {
            callback.onError("图片URL列表为空")
            return
        }
        // 从网络下载图片
        NetworkImageDownloader.getInstance(context).loadImages(imageUrls, object : NetworkImageDownloader.BatchCallback {

            override fun onSuccess(bitmaps: List<Bitmap>) {
                // The caller's onSuccess runs inside this try, so an exception it throws is also
                // reported through onError.
                try {
                    FrameAnimator.setAnimationFrames(remoteViews, bitmaps)
                    callback.onSuccess(remoteViews)
                } catch (e: Exception) {
                    callback.onError("设置图片失败: ${e.message}")
                }
            }

            override fun onError(error: String) {
                callback.onError(error)
            }
        })
    }
}
