/*
 * Renders one word entry of a list: bindItem writes the word text, mirrors the selected flag onto
 * the text view, and sends taps on that text view back through the item's callback. The optional
 * DetailData, an adapter with a nullable vocab, travels with the item but is never read here.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.renderer

import com.solvilix.speak.databinding.ItemPronunciationCorrectionWordBinding
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionWord
import com.solvilix.speak.misc.ws.model.VocabWrapper
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class PronunciationCorrectionWordRenderer(binding: ItemPronunciationCorrectionWordBinding) :
    ItemRenderer<ItemPronunciationCorrectionWordBinding, PronunciationCorrectionWordRenderer.Data>(
        binding
    ) {

    override fun bindItem(data: Data) {
        binding.apply {
            this.tvWord.text = data.word.word
            // Selection is set on tvWord itself rather than on the row root.
            this.tvWord.isSelected = data.selected
            // Only the word text is clickable, not the whole row, and each bind replaces the
            // earlier listener.
            this.tvWord.setOnClickListener {
                data.onWordClick(data)
            }
        }
    }

    @BindRenderer(PronunciationCorrectionWordRenderer::class)
    data class Data(
        val word: PronunciationCorrectionWord,
        var selected: Boolean = false,
        var detail: DetailData? = null,
        val onWordClick: (Data) -> Unit,
    ) : AdapterItem()

    /**
     * Pairs an adapter with a vocab that may be null; its renderer never touches either.
     */
    data class DetailData (
        val adapter: ItemAdapter,
        val vocab: VocabWrapper?,
    )
}
