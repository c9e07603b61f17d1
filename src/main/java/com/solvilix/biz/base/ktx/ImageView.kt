/*
 * Wraps GlideImageLoader's builder so that an ImageView loads one URL or a list of them, with an
 * optional transition and cache skip, and reports through a callback that takes no arguments.
 */
package com.solvilix.biz.base.ktx

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.solvilix.biz.common.glide.GlideImageLoader

/**
 * 加载图片
 * @param requestManager
 * @param url      图片URL
 * @param urls     支持一组URL构造ImageView
 * @param withTransition  是否使用过渡动画
 * @param listener 加载成功回调
 */
fun ImageView.loadImages(
    requestManager: RequestManager = Glide.with(this.context),
    url: String = "",
    urls: List<String> = listOf(url),
    withTransition: Boolean = false,
    skipCache: Boolean = false,
    listener: (() -> Unit)? = null
) {
    // Both branches build the same chain, and only this one adds transition(). The five listener
    // arguments are dropped, and a null listener turns the callback into a no-op.
    if (withTransition) {
        GlideImageLoader.with(requestManager)
            .view(this)
            .urls(urls)
            .transition()
            .skipCache(skipCache)
            .listener { _, _, _, _, _ ->
                listener?.invoke()
            }
            .load()
    } else {
        GlideImageLoader.with(requestManager)
            .view(this)
            .urls(urls)
            .skipCache(skipCache)
            .listener { _, _, _, _, _ ->
                listener?.invoke()
            }
            .load()
    }
}
