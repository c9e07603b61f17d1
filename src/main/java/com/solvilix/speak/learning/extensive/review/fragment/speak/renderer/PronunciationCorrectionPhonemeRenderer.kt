/*
 * Renders one phoneme entry of a list. bindItem writes the two phoneme strings, shows exactly one
 * of two background images depending on selection, picks the drawable pair from the low flag, and
 * sends taps on the whole row back through the item's own callback. Data keeps selected and detail
 * mutable, so the owner can change an item in place and bind it again.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.renderer

import android.view.View
import com.solvilix.speak.R
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.databinding.ItemPronunciationCorrectionPhonemeBinding
import com.solvilix.speak.learning.extensive.review.fragment.speak.model.PronunciationCorrectionPhoneme
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class PronunciationCorrectionPhonemeRenderer(binding: ItemPronunciationCorrectionPhonemeBinding) :
    ItemRenderer<ItemPronunciationCorrectionPhonemeBinding, PronunciationCorrectionPhonemeRenderer.Data>(
        binding
    ) {

    override fun bindItem(data: Data) {
        with(binding) {
            tvPhonemeIpa.text = data.phoneme
            tvPhonemeIpa88.text = data.bayPhoneme
            // Selection swaps which of the two stacked image views is visible instead of restyling
            // a single view.
            if (data.selected) {
                ivBackground.visibility = View.GONE
                ivBackgroundSelected.visibility = View.VISIBLE
            } else {
                ivBackground.visibility = View.VISIBLE
                ivBackgroundSelected.visibility = View.GONE
            }

            // Both views get their drawable on every bind, so a later selection change still shows
            // the variant that matches low.
            if (data.low) {
                ivBackground.setImageResource(R.drawable.bg_pronunciation_correction_phoneme_item_lowest)
                ivBackgroundSelected.setImageResource(R.drawable.bg_pronunciation_correction_phoneme_item_lowest_selected)

            } else {
                ivBackground.setImageResource(R.drawable.bg_pronunciation_correction_phoneme_item_normal)
                ivBackgroundSelected.setImageResource(R.drawable.bg_pronunciation_correction_phoneme_item_normal_selected)
            }
        }

        // A new listener replaces the old one on each bind, so a recycled view calls back with its
        // current data.
        binding.root.setOnClickListener {
            data.onPhonemeClick(data)
        }
    }

    @BindRenderer(PronunciationCorrectionPhonemeRenderer::class)
    data class Data(
        val id: String,
        val phoneme: String,
        val bayPhoneme: String,
        val ref: PronunciationCorrectionPhoneme,
        var detail: KtListenApi.PhonemeLearningData?,
        val low: Boolean,
        var selected: Boolean = false,
        val onPhonemeClick: (Data) -> Unit,
    ) : AdapterItem()
}
