/*
 * Loads a check-in display image and then its optional logo with Glide, and writes both bitmaps
 * into a widget's RemoteViews. loadDisplayImage fetches the display URL with rounded corners and
 * sets it on imageViewId. Only after that does it start loadLogo with the same RequestManager, so
 * the logo step runs only after a successful display load. The BitmapLoadCallback gets onLoaded
 * with the display drawable and the logo, or with null when there is no logo URL. It gets onFailed
 * when a load fails or when the display result is not a BitmapDrawable.
 */
package com.solvilix.speak.widget.utils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.RequestOptions
import com.solvilix.speak.common.api.KtListenApi


object RemoteImageLoader {
/**
 * 加载 logo 图片到指定的 RemoteViews ImageView，完成后回调
 * 如果 logo 地址为空，则直接回调原始图片
 */
private fun loadLogo(
    views: RemoteViews,
    info: KtListenApi.CheckinDisplayInfo,
    requestManager: RequestManager,
    listener: BitmapLoadCallback,
    baseDrawable: BitmapDrawable,
    @IdRes viewId: Int
) {
    // TextUtils.isEmpty treats both null and empty as no logo, so onLoaded fires synchronously
    // with a null logo.
    if (TextUtils.isEmpty(info.logoImg)) {
        // logo 为空时直接回调，用原始图片
        listener.onLoaded(baseDrawable, null)
        return
    }
    // 异步加载 logo
    requestManager
        .load(info.logoImg)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // 加载成功时更新
                if (resource is BitmapDrawable) {
                    views.setImageViewBitmap(viewId, resource.bitmap)
                    listener.onLoaded(baseDrawable, resource)
                }
            }
            override fun onLoadCleared(placeholder: Drawable?) {
            }
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // By this point the display image is already on the RemoteViews, so onFailed is
                // reported even though part of the widget has been filled.
                listener.onFailed()
            }
        })
}

/**
 * 加载展示图片到 RemoteViews，完成后再加载 logo
 */
fun loadDisplayImage(context: Context, remoteViews: RemoteViews, checkInInfo: KtListenApi.CheckinDisplayInfo, listener: BitmapLoadCallback, @IdRes logoViewId: Int, @IdRes imageViewId: Int) {
    val requestManager = Glide.with(context)
    // 加载展示图片，应用变换，完成后加载 logo 覆盖
    requestManager
        .load(checkInInfo.displayImgInfo.url)
        .apply(
            RequestOptions
                .bitmapTransform(RoundedCorners(50))
        )
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                if (resource is BitmapDrawable) {
                    remoteViews.setImageViewBitmap(imageViewId, resource.bitmap)
                    loadLogo(remoteViews, checkInInfo, requestManager, listener, resource, logoViewId)
                } else {
                    // 无法处理时回调
                    listener.onFailed()
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener.onFailed()
            }
        })
}
}
