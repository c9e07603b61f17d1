package com.talvobex.speaking.biz.selvodex.simulation.review

import com.talvobex.speaking.base.ext.BindRenderer
import com.talvobex.speaking.base.ext.MessageItem
import com.talvobex.speaking.base.ext.MessageRenderer
import com.talvobex.speaking.databinding.ItemSelvoDexSimulationReviewProgressBinding

/**
 * Shows a single progress line of text in the review message list.
 */
class ProgressRenderer(binding: ItemSelvoDexSimulationReviewProgressBinding) :
    MessageRenderer<ItemSelvoDexSimulationReviewProgressBinding, ProgressRenderer.ProgressData>(binding) {

    @BindRenderer(ProgressRenderer::class)
    data class ProgressData(var msg: CharSequence) : MessageItem() {
        override fun toString(): String {
            return "Data(msg=$msg)"
        }
    }

    /**
     * setText keeps any spans in the CharSequence, so styled progress text survives.
     */
    override fun bind(data: ProgressData) {
        binding.text.setText(data.msg)
    }

}
