package com.talvobex.speaking.biz.exam.review.board

import com.talvobex.speaking.base.ext.BindRenderer
import com.talvobex.speaking.databinding.ItemExamReviewLogoBinding
import renderer.BaseRenderer
import renderer.MessageItem

/**
 * Has no per-item state; the layout alone is shown, so binding does nothing.
 */
class LogoRenderer(binding: ItemExamReviewLogoBinding) :
    BaseRenderer<ItemExamReviewLogoBinding, LogoRenderer.LogoData>(binding) {
    override fun onBind(data: LogoData) {
    }

    @BindRenderer(value = LogoRenderer::class)
    class LogoData : MessageItem()
}
