/*
 * Renders a logo row whose content comes entirely from its layout: bindItem does nothing, and
 * LogoData carries no fields, serving only to select this renderer.
 */
package com.talvobex.speaking.biz.exam.review.board

import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.databinding.ItemExamReviewLogoBinding
import com.solvilix.ui.cview.rv.ext.ItemRenderer as BaseRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem

class LogoRenderer(binding: ItemExamReviewLogoBinding) :
    BaseRenderer<ItemExamReviewLogoBinding, LogoRenderer.LogoData>(binding) {
    override fun bindItem(data: LogoData) {
    }

    @BindRenderer(value = LogoRenderer::class)
    class LogoData : MessageItem()
}
