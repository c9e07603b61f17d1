/*
 * Renders a finish card that shows only a score. Data keeps the score mutable, so it can be
 * changed and bound again.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.renderer

import com.solvilix.speak.databinding.ItemSpeakFinishCardV3Binding
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class SpeakFinishRendererV2(binding: ItemSpeakFinishCardV3Binding) :
    ItemRenderer<ItemSpeakFinishCardV3Binding, SpeakFinishRendererV2.Data>(binding) {

    override fun bindItem(data: Data) {
        // The Int is written as plain decimal text, e.g. 87 becomes "87".
        binding.score.text = data.score.toString()
    }

    @BindRenderer(SpeakFinishRendererV2::class)
    data class Data(var score: Int) : AdapterItem()
}
