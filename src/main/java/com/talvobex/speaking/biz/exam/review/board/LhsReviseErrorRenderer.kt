package com.talvobex.speaking.biz.exam.review.board

import com.talvobex.speaking.base.ext.BindRenderer
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamLhsReviseErrorBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import render.MessageItem
import render.PlaybackTicker

/**
 * Shows the partner avatar with a retry button for a failed message.
 */
class LhsReviseErrorRenderer(binding: ItemExamLhsReviseErrorBinding) :
    PlaybackTicker<ItemExamLhsReviseErrorBinding, LhsReviseErrorRenderer.RetryData>(binding) {

    override fun bindData(data: RetryData) {
        GlideImageLoader.with(data.runtime.host())
            .load(data.runtime.config().partner.imageUrl)
            .into(binding.ivHeadAi)
            .commit()
        // The click listener is replaced on each bind, so a recycled view always retries its
        // current data.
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
