/*
 * Renders an error row with the partner avatar and a retry button that passes its RetryData back
 * to the onRetry callback supplied by the item's creator.
 */
package com.talvobex.speaking.biz.exam.review.board

import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamLhsReviseErrorBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import com.solvilix.ui.cview.rv.ext.ItemRenderer as PlaybackTicker

class LhsReviseErrorRenderer(binding: ItemExamLhsReviseErrorBinding) :
    PlaybackTicker<ItemExamLhsReviseErrorBinding, LhsReviseErrorRenderer.RetryData>(binding) {

    override fun bindItem(data: RetryData) {
        GlideImageLoader.with(data.runtime.context())
            .load(data.runtime.config().partner.imageUrl)
            .into(binding.ivHeadAi)
            .start()
        // The listener is set again on every bind, so a recycled view retries the item it
        // currently shows.
        binding.retry.setOnClickListener {
            data.onRetry.invoke(data)
        }
    }

    @BindRenderer(LhsReviseErrorRenderer::class)
    class RetryData(
        val runtime: ReviewRuntime,
        val onRetry: (RetryData) -> Unit
    ) : MessageItem()
}
