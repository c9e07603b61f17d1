/*
 * Image-loading helpers that build a GlideImageLoader request bound to this view, load a list of
 * URLs and start it. By default the RequestManager comes from the view's own context, and `urls`
 * is a one-item list holding `url`.
 */
package com.solvilix.tp.base.ktx

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.solvilix.biz.common.glide.GlideImageLoader

/**
 * Glide load image sugar code.
 */
fun ImageView.loadImages(
    requestManager: RequestManager = Glide.with(context),
    url: String = "",
    urls: List<String> = listOf(url),
    crossFade: Boolean = false,
    skipMemoryCache: Boolean = false,
    onLoaded: (() -> Unit)? = null
) {
    // The two branches differ only in the crossFade() call. Both set the memory-cache flag and a
    // listener that ignores its five arguments and invokes onLoaded if one was given.
    if (crossFade) {
        GlideImageLoader.with(requestManager)
            .into(this)
            .load(urls)
            .crossFade()
            .skipMemoryCache(skipMemoryCache)
            .listener { _, _, _, _, _ ->
                onLoaded?.invoke()
            }
            .start()
    } else {
        GlideImageLoader.with(requestManager)
            .into(this)
            .load(urls)
            .skipMemoryCache(skipMemoryCache)
            .listener { _, _, _, _, _ ->
                onLoaded?.invoke()
            }
            .start()
    }
}
/**
 * A plain variant with center-crop scaling and no cache flag, cross-fade or load callback.
 */
fun ImageView.loadImagesPlain(
    requestManager: RequestManager = Glide.with(context),
    url: String = "",
    urls: List<String> = listOf(url)
) {
    GlideImageLoader.with(requestManager)
        .into(this)
        .load(urls)
        .centerCrop()
        .start()
}
