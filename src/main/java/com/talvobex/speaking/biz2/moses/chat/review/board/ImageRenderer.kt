/*
 * Shows a single image in a list row. The view is sized to the image's reported width and height,
 * and then Glide loads the URL into it. Tapping the image opens an image viewer for that same URL.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import com.bumptech.glide.Glide
import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewSession
import com.talvobex.speaking.databinding.ItemWelcomeImageBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import imageviewer.ImageViewer

internal class ImageRenderer(binding: ItemWelcomeImageBinding) :
    ItemRenderer<ItemWelcomeImageBinding, ImageRenderer.ImageData>(binding) {

    @BindRenderer(ImageRenderer::class)
    class ImageData(private val runtime: ChatReviewSession, val image: HomeApi.ImageInfo) : AdapterItem()

    override fun bindItem(data: ImageData) {
        binding.ivTask.setImageSize(data.image.width, data.image.height)
        GlideImageLoader.with(Glide.with(context))
            .load(data.image.url)
            .into(binding.ivTask)
            .start()

        /**
         * Opens an ImageViewer on a one-element list holding this image's URL, tied to the
         * thumbnail view. Its loader callback fetches each URL with Glide, and the page indicator
         * is turned off.
         */
        binding.ivTask.setOnClickListener {
            ImageViewer
                .Builder(context, listOf(data.image.url)) { imageView, imageURL ->
                    GlideImageLoader.with(Glide.with(context)).load(imageURL).into(imageView).start()
                }.setImageView(binding.ivTask)
                .setShowIndicator(false)
                .show()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
