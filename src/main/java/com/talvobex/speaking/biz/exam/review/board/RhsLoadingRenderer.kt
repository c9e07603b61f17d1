/*
 * Binds a loading row whose only content is the user's avatar, read from the ReviewRuntime that
 * its data item carries.
 */
package com.talvobex.speaking.biz.exam.review.board

import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamReviewRhsLoadingBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.ui.cview.rv.ext.ItemRenderer as BaseRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem

class RhsLoadingRenderer(binding: ItemExamReviewRhsLoadingBinding) : BaseRenderer<ItemExamReviewRhsLoadingBinding, RhsLoadingRenderer.RhsLoadingData>(binding) {
    override fun bindItem(data: RhsLoadingData) {
        // Loads avatarUrl with the runtime's context, crops it to a circle and shows it in the
        // head view.
        GlideImageLoader.with(data.runtime.context)
            .load(data.runtime.user.avatarUrl).into(binding.ivHead).circleCrop().start()
    }

    /**
     * The annotation ties this data type to RhsLoadingRenderer, so items of this type are drawn by
     * that renderer.
     */
    @BindRenderer(RhsLoadingRenderer::class)
    class RhsLoadingData(val runtime: ReviewRuntime) : MessageItem()
}
