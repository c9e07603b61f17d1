/*
 * Renders a list row whose only content is one message text in the bound text view, and the row's
 * data item prints only that message from toString.
 */
package com.talvobex.speaking.biz.selvodex.simulation.review

import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import com.talvobex.speaking.databinding.ItemSelvoDexSimulationReviewProgressBinding

class ProgressRenderer(binding: ItemSelvoDexSimulationReviewProgressBinding) :
    ItemRenderer<ItemSelvoDexSimulationReviewProgressBinding, ProgressRenderer.ProgressData>(binding) {

    @BindRenderer(ProgressRenderer::class)
    data class ProgressData(var msg: CharSequence) : AdapterItem() {
        override fun toString(): String {
            return "Data(msg=$msg)"
        }
    }

    override fun bindItem(data: ProgressData) {
        // setText takes the CharSequence as given, so styled message text keeps its spans.
        binding.text.setText(data.msg)
    }

}
