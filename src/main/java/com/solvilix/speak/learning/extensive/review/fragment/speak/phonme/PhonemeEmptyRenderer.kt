/*
 * Renders a placeholder row that shows only its inflated layout, because bindItem sets nothing;
 * the nested data item carries the BindRenderer annotation naming this renderer.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak.phonme

import com.solvilix.speak.databinding.ItemPhonemeEmptyBinding
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer

class PhonemeEmptyRenderer(binding: ItemPhonemeEmptyBinding) :
    ItemRenderer<ItemPhonemeEmptyBinding, PhonemeEmptyRenderer.PhonemeEmptyData>(binding) {
    override fun bindItem(data: PhonemeEmptyData) {}

    @BindRenderer(PhonemeEmptyRenderer::class)
    class PhonemeEmptyData() : AdapterItem()
}
