package com.talvobex.speaking.biz.exam.review.board

import com.talvobex.speaking.base.ext.BindRenderer
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamReviewRhsLoadingBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import adapter.BaseRenderer
import adapter.MessageItem

class RhsLoadingRenderer(binding: ItemExamReviewRhsLoadingBinding) : BaseRenderer<ItemExamReviewRhsLoadingBinding, RhsLoadingRenderer.RhsLoadingData>(binding) {
    /**
     * Shows the current user's avatar, clipped to a circle.
     */
    override fun bindData(data: RhsLoadingData) {
        GlideImageLoader.with(data.runtime.context)
            .load(data.runtime.user.avatarUrl).into(binding.ivHead).circle()
    }

    /**
     * Maps this item type to RhsLoadingRenderer through the annotation.
     */
    @BindRenderer(RhsLoadingRenderer::class)
    class RhsLoadingData(val runtime: ReviewRuntime) : MessageItem()
}
